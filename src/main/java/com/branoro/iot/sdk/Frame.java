package com.branoro.iot.sdk;

import java.util.Arrays;

/**
 * The 0xAA appliance frame: AA, length (every byte after AA), type, 3 zero bytes, message id,
 * 2 zero bytes, message type, body, then a sum checksum (as com.branoro.message.DeviceMessage).
 */
public final class Frame {

    private static final int HEADER_LENGTH = 10;

    public byte[] rawBytes;
    public byte[] payload;
    public byte type;
    public byte flag;

    public static Frame build(byte[] payload, byte flag, byte type, byte subtype) {
        byte[] body = payload == null ? new byte[0] : payload;
        byte[] raw = new byte[HEADER_LENGTH + body.length + 1];
        raw[0] = (byte) 0xAA;
        // Counts every byte after 0xAA, the checksum included, e.g. 10 for an empty body. Bodies
        // over 245 bytes do not fit this one byte.
        raw[1] = (byte) (HEADER_LENGTH + body.length);
        raw[2] = type;
        // Bytes 3 to 5, 7 and 8 stay zero.
        raw[6] = subtype;
        raw[9] = flag;
        System.arraycopy(body, 0, raw, HEADER_LENGTH, body.length);
        raw[raw.length - 1] = checksum(raw, raw.length - 1);
        Frame frame = new Frame();
        frame.rawBytes = raw;
        frame.payload = body;
        frame.type = type;
        frame.flag = flag;
        return frame;
    }

    /** The frame in data, or null when it is no whole 0xAA frame with a right checksum. */
    public static Frame parse(byte[] data) {
        if (data == null || data.length < HEADER_LENGTH + 1 || data[0] != (byte) 0xAA) {
            return null;
        }
        // Adds 1 for the 0xAA byte itself, e.g. a length byte of 0x0A gives 11. Bytes beyond that
        // are ignored.
        int length = (data[1] & 0xFF) + 1;
        if (length < HEADER_LENGTH + 1 || length > data.length
                || checksum(data, length - 1) != data[length - 1]) {
            return null;
        }
        Frame frame = new Frame();
        frame.rawBytes = Arrays.copyOf(data, length);
        frame.payload = Arrays.copyOfRange(data, HEADER_LENGTH, length - 1);
        frame.type = data[2];
        frame.flag = data[9];
        return frame;
    }

    private static byte checksum(byte[] data, int end) {
        int sum = 0;
        for (int i = 1; i < end; i++) {
            sum += data[i];
        }
        // The negated sum of bytes 1 to end-1, so those bytes plus the checksum sum to zero mod
        // 256.
        return (byte) -sum;
    }
}
