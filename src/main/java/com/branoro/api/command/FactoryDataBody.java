package com.branoro.api.command;

import com.branoro.api.command.dehumidificator.DataBodyDeHumiQuery;
import com.branoro.api.command.dehumidificator.DataBodyDeHumiResponse;
import com.branoro.api.command.humidificator.DataBodyHumiQuery;
import com.branoro.api.command.humidificator.DataBodyHumiResponse;
import com.branoro.bean.base.DeviceBean;
import com.branoro.util.Utils;

/**
 * A device frame body, and the 0xAA frame around it:
 * 0xAA, length (10 + body length), appliance type, five zero bytes, protocol version, message type
 * (0x02 control, 0x03 query), the body (its last byte a CRC-8 of the others), and a checksum (the
 * negated sum of every byte after 0xAA).
 */
public abstract class FactoryDataBody {

    /** The frame counter of the humidifier and dehumidifier commands. */
    protected static int mOrder;

    /** The protocol version of the appliance, as its last status reply gave it. */
    private static byte protocol;

    public abstract byte[] toBytes();

    public abstract Object toObject(byte[] data);

    public abstract void setDataBodyStatus(DeviceBean status);

    public void updateProtocol(byte protocol) {
        setProtocol(protocol);
    }

    public static byte getProtocol() {
        return protocol;
    }

    public static void setProtocol(byte protocol) {
        FactoryDataBody.protocol = protocol;
    }

    /** The body bytes of an encoded int buffer. */
    protected byte[] toBytes(int[] buffer, int len) {
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) buffer[i];
        }
        return bytes;
    }

    public static int getCRC(byte[] data, int len) {
        return Utils.getCRC(data, len);
    }

    /** The bytes as lower-case hex, each followed by a comma ("aa,20,ac,"). */
    public static String printHexString(byte[] b) {
        return DeHumiFunctions.printHexString(b);
    }

    public static String printHexString(byte b) {
        return printHexString(new byte[]{b});
    }

    /** The bytes of a hex string ("aa20ac..."), or null for an empty one. */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.isEmpty()) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** A control frame for an air conditioner. */
    public static byte[] addHead(byte[] body) {
        return addHead(body, (byte) 0xAC, false);
    }

    public static byte[] addHead(byte[] body, byte deviceType) {
        return addHead(body, deviceType, false);
    }

    public static byte[] addHead(byte[] body, byte deviceType, boolean query) {
        byte[] frame = new byte[body.length + 11];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) (body.length + 10);
        frame[2] = deviceType;
        frame[8] = protocol;
        frame[9] = (byte) (query ? 0x03 : 0x02);
        System.arraycopy(body, 0, frame, 10, body.length);
        int sum = 0;
        for (int i = 1; i < frame.length - 1; i++) {
            sum += frame[i];
        }
        frame[frame.length - 1] = (byte) -sum;
        return frame;
    }

    public static byte[] addQueryHead(byte[] body) {
        return addHead(body, (byte) 0xAC, true);
    }

    public static byte[] addQueryB0Header(byte[] body, byte deviceType) {
        return addHead(body, deviceType, false);
    }

    public static byte[] addQueryB5Header(byte[] body, byte deviceType) {
        return addHead(body, deviceType, true);
    }

    /** The status query of an air conditioner (-84), a humidifier (-3) or a dehumidifier (-95). */
    public static FactoryDataBody queryRequest(byte deviceType) {
        switch (deviceType) {
            case (byte) 0xFD:
                return new DataBodyHumiQuery();
            case (byte) 0xA1:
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
        if (deviceType == (byte) 0xFD) {
            return new DataBodyHumiResponse();
        }
        if (deviceType == (byte) 0xA1) {
            return new DataBodyDeHumiResponse();
        }
        return kind == 0 ? new DataResponseForA0() : kind == 1 ? new DataResponseForA1() : new DataResponseOld();
    }

    public static FactoryDataBody cmdC1Request() {
        return new DataResponseC1();
    }
}
