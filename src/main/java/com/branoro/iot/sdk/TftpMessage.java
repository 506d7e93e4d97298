/*
 * Pairs a request datagram with a file name and a result callback. Static helpers build a request
 * buffer and read zero-terminated strings that start at offset 2 of a raw datagram.
 */
package com.branoro.iot.sdk;

import java.net.DatagramPacket;

public class TftpMessage {
    public static final String TAG = TftpMessage.class.getSimpleName();
    public String fileName = null;
    public DatagramPacket packet;

    public DatagramPacket receivedPacket;
    public Callback listener;

    public TftpMessage(DatagramPacket requestPacket, String fileName, Callback listener) {
        this.packet = requestPacket;
        this.fileName = fileName;
        this.listener = listener;
    }

    /**
     * Fills a 516-byte buffer. Bytes 0-1 hold 5 as a big-endian 16-bit value, bytes 2-3 hold code
     * with a zero high byte, and the name follows one byte per char with a zero terminator. A name
     * longer than 511 chars does not fit. The whole buffer is returned, trailing zeros included.
     */
    public static byte[] buildRequest(int code, String fileName) {
        byte[] buf = new byte[516];
        int index = 0;
        buf[index++] = 0;
        buf[index++] = 5;
        buf[index++] = 0;
        buf[index++] = (byte) code;
        for (int i = 0; i < fileName.length(); ++i) {
            // Each char keeps only its low 8 bits.
            buf[index++] = (byte) fileName.charAt(i);
        }
        buf[index++] = (byte) 0;
        return buf;
    }

    public final void notifyResult(int status) {
        if (listener != null) {
            // The entry count passed on is always 0.
            listener.onResult(status, 0);
        }
    }


    public interface Callback {
        void onResult(int status, int entryCount);
    }

    // Skips the zero-terminated string at offset 2 and returns the one after it.
    public static String readCString2(byte[] raw) {
        int position = 2;
        while (true) {
            int i = position++;
            if (raw[i] == 0) {
                break;
            }
        }
        int start = position;
        int end = position;
        while (true) {
            int i = end++;
            if (raw[i] == 0) {
                break;
            }
        }
        // end has already passed the terminator, so one is subtracted. For bytes
        // 0,1,'a',0,'x','y',0 the result is "xy". Both strings must be terminated inside the
        // array.
        return new String(raw, start, end - start - 1);
    }

    /**
     * Returns the first zero-terminated string at offset 2, one char per byte. It also needs a
     * terminator inside the array.
     */
    public static String readCStringSlow(byte[] raw) {
        int position = 2;
        String fileName = "";
        while (raw[position] != 0) {
            fileName = fileName + (char) raw[position];
            position++;
        }
        return fileName;
    }
}
