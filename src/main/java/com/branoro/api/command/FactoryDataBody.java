/*
 * Abstract base for the command and reply bodies of the device frames. Subclasses encode a command
 * with toBytes, decode a reply with toObject and take values from a DeviceBean. The static helpers
 * pass framing, CRC, hex and protocol calls on to the com.example.mideaoem class of the same name,
 * so the protocol byte is one value shared with that class. The factory methods pick the subclass:
 * queries by device type, and replies by device type and then reply kind.
 */
package com.branoro.api.command;

import com.branoro.api.command.dehumidificator.DataBodyDeHumiQuery;
import com.branoro.api.command.dehumidificator.DataBodyDeHumiResponse;
import com.branoro.api.command.humidificator.DataBodyHumiQuery;
import com.branoro.api.command.humidificator.DataBodyHumiResponse;
import com.branoro.bean.base.DeviceBean;

/**
 * A device frame body; the frame helpers are those of com.example.mideaoem.data.FactoryDataBody.
 */
public abstract class FactoryDataBody {

    /** The frame counter of the humidifier and dehumidifier commands. */
    protected static int mOrder;

    public abstract byte[] toBytes();

    public abstract Object toObject(byte[] data);

    public abstract void setDataBodyStatus(DeviceBean status);

    /**
     * Although this is an instance method, it sets the shared static protocol, so it changes the
     * protocol for every body.
     */
    public void updateProtocol(byte protocol) {
        setProtocol(protocol);
    }

    public static byte getProtocol() {
        return com.example.mideaoem.data.FactoryDataBody.getProtocol();
    }

    public static void setProtocol(byte protocol) {
        com.example.mideaoem.data.FactoryDataBody.setProtocol(protocol);
    }

    /**
     * Narrows each of the first len ints to a byte, keeping its low 8 bits: 0xAC stays 0xAC, and
     * 0x1AC also becomes 0xAC. A len past the buffer's end throws ArrayIndexOutOfBoundsException.
     */
    protected byte[] toBytes(int[] buffer, int len) {
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) buffer[i];
        }
        return bytes;
    }

    public static int getCRC(byte[] data, int len) {
        return com.example.mideaoem.data.FactoryDataBody.getCRC(data, len);
    }

    public static String printHexString(byte[] b) {
        return com.example.mideaoem.data.FactoryDataBody.printHexString(b);
    }

    public static String printHexString(byte b) {
        return com.example.mideaoem.data.FactoryDataBody.printHexString(b);
    }

    public static byte[] hexStringToBytes(String hex) {
        return com.example.mideaoem.data.FactoryDataBody.hexStringToBytes(hex);
    }

    public static byte[] addHead(byte[] body) {
        return com.example.mideaoem.data.FactoryDataBody.addHead(body);
    }

    public static byte[] addHead(byte[] body, byte deviceType) {
        return com.example.mideaoem.data.FactoryDataBody.addHead(body, deviceType);
    }

    public static byte[] addHead(byte[] body, byte deviceType, boolean query) {
        return com.example.mideaoem.data.FactoryDataBody.addHead(body, deviceType, query);
    }

    public static byte[] addQueryB0Header(byte[] body, byte deviceType) {
        return com.example.mideaoem.data.FactoryDataBody.addHead(body, deviceType, false);
    }

    public static byte[] addQueryB5Header(byte[] body, byte deviceType) {
        return com.example.mideaoem.data.FactoryDataBody.addQueryB5Header(body, deviceType);
    }

    /** The status query of an air conditioner (0xAC), a humidifier (0xFD) or a dehumidifier (0xA1). */
    public static FactoryDataBody queryRequest(byte deviceType) {
        // Any type other than HUMI or DEHUMI, the air conditioner included, gets DataBodyDevQuery.
        switch (deviceType) {
            case fcCon.HUMI:
                return new DataBodyHumiQuery();
            case fcCon.DEHUMI:
                return new DataBodyDeHumiQuery();
            default:
                return new DataBodyDevQuery();
        }
    }

    public static FactoryDataBody queryKWRequest() {
        return new DataBodyQuery41();
    }

    public static FactoryDataBody createQueryB5Request(byte deviceType) {
        return new DataBodyQueryBFive(deviceType);
    }

    public static FactoryDataBody createQueryB0Request(int type) {
        return new DataBodyContralB0(type);
    }

    public static FactoryDataBody createQueryB1Request() {
        return new DataBodyQueryB1();
    }

    /**
     * The parser of a reply: for an air conditioner 0 the A0 notice, 1 the A1 notice, 2 the C0
     * status; for a humidifier or a dehumidifier its C8 status.
     */
    public static FactoryDataBody cmdResponse(byte deviceType, int kind) {
        // The device type is tested first, so kind is ignored for a humidifier or dehumidifier.
        if (deviceType == fcCon.HUMI) {
            return new DataBodyHumiResponse();
        }
        if (deviceType == fcCon.DEHUMI) {
            return new DataBodyDeHumiResponse();
        }
        // For any other device, a kind other than 0 or 1, say 5, also gives DataResponseOld.
        return kind == 0 ? new DataResponseForA0() : kind == 1 ? new DataResponseForA1() : new DataResponseOld();
    }

    public static FactoryDataBody cmdC1Request() {
        return new DataResponseC1();
    }
}
