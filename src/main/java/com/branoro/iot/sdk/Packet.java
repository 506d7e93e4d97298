/*
 * Builds, encodes and decodes the LAN frame with the 40-byte header laid out in the class comment.
 * create fills a Packet from a payload, a command, a session id (usually from nextSequence) and a
 * decimal device id. toBytes writes it with the little-endian helpers, and decode reads one back
 * or returns null for a frame it cannot accept.
 */
package com.branoro.iot.sdk;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The 0x5A5A LAN frame. Little-endian: 0-1 5A5A, 2-3 device type/version, 4-5 total length,
 * 6-7 command, 8-11 session id, 12-19 time, 20-27 device id, 28 flags (bit 0 encrypted, bit 1
 * signed), 29-39 reserved, then the payload.
 */
public final class Packet {

    static final int HEADER_LENGTH = 40;

    /**
     * Shared by all threads; nextSequence advances it atomically.
     */
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    public short command;
    public int sessionId;
    public byte[] payload;
    public byte[] deviceId = new byte[8];
    public byte[] deviceType = {1, 0};
    public boolean encrypted;
    public boolean signed;
    public long time;

    /**
     * The next session id, always above 0 (the transport takes an id of 0 or less as a failed
     * write).
     */
    public static int nextSequence() {
        // Starts at 0, so the first id is 1. After 0x7FFFFFFF the next id is 1 again, so the value
        // never reaches 0 or goes negative.
        return SEQUENCE.updateAndGet(v -> v >= 0x7FFFFFFF ? 1 : v + 1);
    }

    /**
     * A frame for a device; the device id is its decimal id. Null when the id is not one.
     */
    public static Packet create(byte[] payload, short command, int sequence, String deviceId,
                                boolean encrypted, boolean signed) {
        Packet packet = new Packet();
        packet.payload = payload == null ? new byte[0] : payload;
        packet.command = command;
        packet.sessionId = sequence;
        packet.encrypted = encrypted;
        packet.signed = signed;
        packet.time = System.currentTimeMillis();
        // A null or non-numeric id leaves 0, so all eight id bytes are zero.
        long id = 0;
        if (deviceId != null) {
            try {
                id = Long.parseLong(deviceId);
            } catch (NumberFormatException e) {
                // a placeholder or a token: no numeric id
            }
        }
        // Little-endian: id "258" (0x102) gives bytes 02 01 00 00 00 00 00 00.
        for (int i = 0; i < 8; i++) {
            packet.deviceId[i] = (byte) (id >>> (8 * i));
        }
        return packet;
    }

    public static Packet decode(byte[] data) {
        // Null for data shorter than the header or without the 5A5A magic.
        if (data == null || data.length < HEADER_LENGTH || data[0] != 0x5A || data[1] != 0x5A) {
            return null;
        }
        // Bytes 30 00 at 4-5 give 48, that is a 40-byte header and an 8-byte payload. Bytes after
        // the stated length are ignored.
        int length = readLe(data, 4, 2);
        if (length < HEADER_LENGTH || length > data.length) {
            return null;
        }
        Packet packet = new Packet();
        packet.deviceType = Arrays.copyOfRange(data, 2, 4);
        packet.command = (short) readLe(data, 6, 2);
        packet.sessionId = readLe(data, 8, 4);
        long time = 0;
        // The eight time bytes are little-endian, so the highest one goes into the accumulator
        // first.
        for (int i = 7; i >= 0; i--) {
            time = time << 8 | (data[12 + i] & 0xFF);
        }
        packet.time = time;
        packet.deviceId = Arrays.copyOfRange(data, 20, 28);
        packet.encrypted = (data[28] & 1) != 0;
        packet.signed = (data[28] & 2) != 0;
        packet.payload = Arrays.copyOfRange(data, HEADER_LENGTH, length);
        return packet;
    }

    public static Packet parse(byte[] data) {
        return decode(data);
    }

    public byte[] toBytes() {
        // Only the low 16 bits of this length fit into bytes 4-5.
        int length = HEADER_LENGTH + payload.length;
        byte[] data = new byte[length];
        data[0] = 0x5A;
        data[1] = 0x5A;
        data[2] = deviceType[0];
        // A one-byte deviceType leaves byte 3 zero.
        data[3] = deviceType.length > 1 ? deviceType[1] : 0;
        writeLe(data, 4, 2, length);
        writeLe(data, 6, 2, command);
        writeLe(data, 8, 4, sessionId);
        for (int i = 0; i < 8; i++) {
            data[12 + i] = (byte) (time >>> (8 * i));
        }
        // At most 8 id bytes are copied, and a shorter id leaves the rest zero.
        System.arraycopy(deviceId, 0, data, 20, Math.min(8, deviceId.length));
        data[28] = (byte) ((encrypted ? 1 : 0) | (signed ? 2 : 0));
        System.arraycopy(payload, 0, data, HEADER_LENGTH, payload.length);
        return data;
    }

    public byte[] getBytes() {
        return toBytes();
    }

    /**
     * Builds the value from the highest byte down, so bytes 01 02 give 0x0201. With count 4 the
     * result may be negative.
     */
    private static int readLe(byte[] data, int offset, int count) {
        int value = 0;
        for (int i = count - 1; i >= 0; i--) {
            value = value << 8 | (data[offset + i] & 0xFF);
        }
        return value;
    }

    private static void writeLe(byte[] data, int offset, int count, int value) {
        for (int i = 0; i < count; i++) {
            data[offset + i] = (byte) (value >>> (8 * i));
        }
    }
}
