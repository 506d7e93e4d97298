/*
 * Sends the file at path over the given socket to the peer's address and port, waiting for each
 * block's ACK before reading the next, and closes the socket when done. Each acknowledged block
 * reports status 1 with the percent sent. Five timeouts on one block, or any exception, report
 * status 4 with the percent reached.
 */
package com.branoro.iot.sdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * Sends a file to a TFTP client (RFC 1350, octet mode): 512-byte DATA blocks, each sent again
 * until its ACK comes. Reports the progress in percent (status 1) or a timeout or other failure (status 4).
 */
final class TftpSender extends Thread {

    private static final int RETRIES = 5;

    private final TftpMessage.Callback callback;
    private final InetAddress address;
    private final int port;
    private final String path;
    private final DatagramSocket socket;

    TftpSender(TftpMessage.Callback callback, InetAddress address, int port, String path, DatagramSocket socket) {
        this.callback = callback;
        this.address = address;
        this.port = port;
        this.path = path;
        this.socket = socket;
    }

    @Override
    public void run() {
        File file = new File(path);
        // At least 1, so that an empty file doesn't divide by zero.
        long total = Math.max(1, file.length());
        long sent = 0;
        try (InputStream in = new FileInputStream(file)) {
            socket.setSoTimeout(5000);
            byte[] ack = new byte[4];
            int block = 1;
            int read;
            // A full 512-byte block is always followed by another, so an empty file, or one whose
            // length is a multiple of 512, ends with an empty block.
            do {
                byte[] data = new byte[516];
                data[1] = 3;
                data[2] = (byte) (block >> 8);
                data[3] = (byte) block;
                // At end of file read returns -1, which counts as 0 bytes.
                read = Math.max(0, in.read(data, 4, 512));
                DatagramPacket packet = new DatagramPacket(data, read + 4, address, port);
                int tries = 0;
                while (true) {
                    socket.send(packet);
                    try {
                        DatagramPacket reply = new DatagramPacket(ack, ack.length);
                        socket.receive(reply);
                        // An ACK for another block, or any other packet, doesn't count as a try,
                        // and the block is sent again.
                        if (ack[1] == 4 && ((ack[2] & 0xFF) << 8 | (ack[3] & 0xFF)) == (block & 0xFFFF)) {
                            break;
                        }
                    } catch (SocketTimeoutException e) {
                        if (++tries >= RETRIES) {
                            notify(4, (int) (sent * 100 / total));
                            return;
                        }
                    }
                }
                sent += read;
                // A 1300-byte file reports 39, 78 and 100. A 1024-byte file ends with an empty
                // block and reports 100 twice.
                notify(1, (int) (sent * 100 / total));
                block++;
            } while (read == 512);
        } catch (Exception e) {
            Logger.warn(TftpMessage.TAG, e.toString());
            notify(4, (int) (sent * 100 / total));
        } finally {
            socket.close();
        }
    }

    private void notify(int status, int progress) {
        if (callback != null) {
            callback.onResult(status, progress);
        }
    }
}
