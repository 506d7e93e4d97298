package com.example.mideaoem.data;

import com.example.mideaoem.data.dehumidificator.DataBodyDeHumiQuery;
import com.example.mideaoem.data.dehumidificator.DataBodyDeHumiRequest;
import com.example.mideaoem.data.dehumidificator.DataBodyDeHumiResponse;
import com.example.mideaoem.data.humidification.DataBodyHumiQuery;
import com.example.mideaoem.data.humidification.DataBodyHumiRequest;
import com.example.mideaoem.data.humidification.DataBodyHumiResponse;
import com.branoro.util.Utils;

/**
 * A device frame body, and the 0xAA frame around it:
 * 0xAA, length (10 + body length), appliance type, five zero bytes, protocol version, message type
 * (0x02 control, 0x03 query), the body (its last byte a CRC-8 of the others), and a checksum (the
 * negated sum of every byte after 0xAA).
 */
public abstract class FactoryDataBody {

    public abstract byte[] toBytes();

    /** The second frame of a command that takes two, or an empty array. */
    public abstract byte[] toBytesSecond();

    /**
     * Decodes a reply frame. Callers cast the result, for example a DataResponseOld result to
     * DeviceStatus.
     */
    public abstract Object toObject(byte[] data);

    public abstract void setDataBodyStatus(BaseDevice status);

    /** The frame counter of the humidifier and dehumidifier commands. */
    protected static int mOrder;

    /** The protocol version of the appliance, as its last status reply gave it. */
    private static byte protocol;

    /**
     * Sets the shared static value, so every body and every later addHead uses it.
     */
    public void updateProtocol(byte protocol) {
        setProtocol(protocol);
    }

    public static byte getProtocol() {
        return protocol;
    }

    /**
     * One value for the whole app, not one per appliance.
     */
    public static void setProtocol(byte protocol) {
        FactoryDataBody.protocol = protocol;
    }

    /** The body bytes of an encoded int buffer. */
    protected byte[] toBytes(int[] buffer, int len) {
        // Keeps the low 8 bits of each int, so 0x1FF becomes 0xFF. len must not exceed
        // buffer.length.
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) buffer[i];
        }
        return bytes;
    }

    /**
     * Same CRC as Utils.getCRC, for the body's last byte.
     */
    public static int getCRC(byte[] data, int len) {
        return Utils.getCRC(data, len);
    }

    /** The bytes as lower-case hex, each followed by a comma ("aa,20,ac,"). */
    public static String printHexString(byte[] b) {
        return com.example.mideaoem.model.DeHumiFunctions.printHexString(b);
    }

    public static String printHexString(byte b) {
        return printHexString(new byte[]{b});
    }

    /** The bytes of a hex string ("aa20ac..."), or null for an empty one. */
    public static byte[] hexStringToBytes(String hex) {
        // Both null and empty give null, so callers test before decoding.
        if (hex == null || hex.isEmpty()) {
            return null;
        }
        // An odd length drops the last digit: "abc" gives one byte, 0xab. A non-hex pair throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // (byte) 255 is -1, which is the same 0xFF bit pattern.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** A control frame for an air conditioner. */
    public static byte[] addHead(byte[] body) {
        // Defaults to the air conditioner (0xAC) and a control frame (0x02).
        return addHead(body, (byte) 0xAC, false);
    }

    public static byte[] addHead(byte[] body, byte deviceType) {
        return addHead(body, deviceType, false);
    }

    public static byte[] addHead(byte[] body, byte deviceType, boolean query) {
        // 10 header bytes plus one checksum byte, so a 5-byte body gives a 16-byte frame.
        byte[] frame = new byte[body.length + 11];
        frame[0] = (byte) 0xAA;
        // Counts every byte but 0xAA, so a 5-byte body gives 15. Bodies over 245 bytes wrap this
        // byte.
        frame[1] = (byte) (body.length + 10);
        frame[2] = deviceType;
        // Bytes 3 to 7 stay zero from the array's creation.
        frame[8] = protocol;
        frame[9] = (byte) (query ? 0x03 : 0x02);
        // The body is copied as is, and addHead does not compute the body's CRC, so its last byte
        // must already hold it.
        System.arraycopy(body, 0, frame, 10, body.length);
        int sum = 0;
        // Skips 0xAA and the checksum slot. Signed bytes still give the right low 8 bits.
        for (int i = 1; i < frame.length - 1; i++) {
            sum += frame[i];
        }
        // Makes bytes 1 to the end sum to 0 mod 256: a sum of 0x37 gives a checksum of 0xC9.
        frame[frame.length - 1] = (byte) -sum;
        return frame;
    }

    /**
     * An air-conditioner query frame (0x03).
     */
    public static byte[] addQueryHead(byte[] body) {
        return addHead(body, (byte) 0xAC, true);
    }

    /**
     * A query frame (0x03) for any appliance type.
     */
    public static byte[] addQueryB5Header(byte[] body, byte deviceType) {
        return addHead(body, deviceType, true);
    }

    public static FactoryDataBody createQueryRequest() {
        return new DataBodyDevQuery();
    }

    public static FactoryDataBody createQueryB5Request() {
        return new DataBodyQueryBFive();
    }

    public static FactoryDataBody createQueryB5Request(byte deviceType) {
        return new DataBodyQueryBFive(deviceType);
    }

    /** The power statistics query; false asks to clear the counters. */
    public static FactoryDataBody createQueryPowerRequest(boolean query) {
        // The no-argument constructor builds the query. The other only ever gets false here.
        return query ? new DataBodyQueryPower() : new DataBodyQueryPower(query);
    }

    public static FactoryDataBody createFactoryDataBody(int commandType) {
        // commandType is passed through to DataBodyDevOld.
        return new DataBodyDevOld(commandType);
    }

    public static FactoryDataBody createNewDataBodyDev(int type, byte typeValue, byte sound) {
        return new DataBodyDevNew(type, typeValue, sound);
    }

    /** 1 the dehumidifier's control, 2 the humidifier's. */
    public static FactoryDataBody cmdRequest(int kind) {
        // Any kind but 1, 0 included, gives the humidifier's.
        return kind == 1 ? new DataBodyDeHumiRequest() : new DataBodyHumiRequest();
    }

    /** 0 the air conditioner's C0 status, 1 the dehumidifier's C8 status, 2 the humidifier's. */
    public static FactoryDataBody cmdResponse(int kind) {
        // Any other kind, negatives included, gives the air conditioner's.
        return kind == 1 ? new DataBodyDeHumiResponse() : kind == 2 ? new DataBodyHumiResponse() : new DataResponseOld();
    }

    /** 1 the dehumidifier's status query, 2 the humidifier's. */
    public static FactoryDataBody queryRequest(int kind) {
        // Any kind but 1 gives the humidifier's.
        return kind == 1 ? new DataBodyDeHumiQuery() : new DataBodyHumiQuery();
    }
}
