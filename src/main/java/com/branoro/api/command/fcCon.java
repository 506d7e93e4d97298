package com.branoro.api.command;

import com.branoro.util.Utils;

/**
 * The frame body of a humidifier or a dehumidifier, as fields. Query (0x41), control (0x48) and
 * status (0xC8) bodies share one layout, one byte a field in the order of FIELDS below, then the
 * frame counter and a CRC-8 of the bytes before it.
 */
public class fcCon {

    /**
     * Appliance codes; FactoryDataBody switches on them.
     */
    public static final byte HUMI = (byte) 0xFD;
    public static final byte DEHUMI = (byte) 0xA1;

    /** Message kinds of stdAirConEx_pro2byte. */
    public static final int KIND_QUERY = 1;
    public static final int KIND_CONTROL = 4;

    /**
     * Command byte + 23 fields + counter + CRC = 26.
     */
    public static final int BODY_LENGTH = 26;

    public int sound;
    public int optCommand;
    public int order;
    public int btnSound;
    public int controlSource;
    public int runStatus;
    public int windSpeed;
    public int humidity;
    public int humidity_set_dot;
    public int humidity_cur;
    public int humidity_cur_dot;
    public int mode_F1_return;
    public int mode_FD_return;
    public int ionSet;
    public int ionSetSwitch;
    public int displayClass;
    public int filterShow;
    public int tankShow;
    public int timingOnHour;
    public int timingOnMinute;
    public int timingOnSwitch;
    public int timingOffHour;
    public int timingOffMinute;
    public int timingOffSwitch;
    public int timingIsValid;
    public int timingType;
    public int upanddownSwing;

    /**
     * Must list fields in the same order as setFields, and its length fixes BODY_LENGTH. The last
     * entry packs three flags: sound 1, btnSound 0, controlSource 1 gives 0b101 = 5. Each flag
     * must be 0 or 1, or it spills into the next bit.
     */
    private int[] fields() {
        return new int[]{optCommand, runStatus, mode_F1_return, mode_FD_return, windSpeed, humidity,
                humidity_set_dot, humidity_cur, humidity_cur_dot, timingIsValid, timingType, timingOnSwitch,
                timingOnHour, timingOnMinute, timingOffSwitch, timingOffHour, timingOffMinute, displayClass,
                filterShow, tankShow, ionSetSwitch, upanddownSwing, sound | btnSound << 1 | controlSource << 2};
    }

    private void setFields(int[] f) {
        optCommand = f[0];
        runStatus = f[1];
        mode_F1_return = f[2];
        mode_FD_return = f[3];
        windSpeed = f[4];
        humidity = f[5];
        humidity_set_dot = f[6];
        humidity_cur = f[7];
        humidity_cur_dot = f[8];
        timingIsValid = f[9];
        timingType = f[10];
        timingOnSwitch = f[11];
        timingOnHour = f[12];
        timingOnMinute = f[13];
        timingOffSwitch = f[14];
        timingOffHour = f[15];
        timingOffMinute = f[16];
        displayClass = f[17];
        filterShow = f[18];
        tankShow = f[19];
        ionSetSwitch = f[20];
        upanddownSwing = f[21];
        sound = f[22] & 1;
        btnSound = f[22] >> 1 & 1;
        controlSource = f[22] >> 2 & 1;
    }

    /**
     * Encodes these fields into out as a query (msgKind 1) or control (msgKind 4) body, CRC
     * included, and gives its length. The body is the same for either appliance code.
     */
    public int stdAirConEx_pro2byte(int devCode, int msgKind, int[] out, int outLen, int[] idx, int idxLen) {
        int[] f = fields();
        // Any kind other than KIND_CONTROL writes a query.
        out[0] = msgKind == KIND_CONTROL ? 0x48 : 0x41;
        for (int i = 0; i < f.length; i++) {
            // Fields go into out[1..23], each cut to its low byte. out must hold at least 26
            // entries.
            out[i + 1] = f[i] & 0xFF;
        }
        out[BODY_LENGTH - 2] = order & 0xFF;
        byte[] body = new byte[BODY_LENGTH];
        // The CRC covers bytes 0 to 24, counter included.
        for (int i = 0; i < BODY_LENGTH - 1; i++) {
            body[i] = (byte) out[i];
        }
        out[BODY_LENGTH - 1] = Utils.getCRC(body, BODY_LENGTH - 1);
        return BODY_LENGTH;
    }

    /** Decodes a body (without frame header and checksum) into these fields. */
    public int stdAirConEx_byte2pro(byte[] body, int len, int kind, int[] st, int stLen) {
        int[] data = new int[len];
        for (int i = 0; i < len; i++) {
            // Made unsigned, so 0xFF reads as 255, not -1.
            data[i] = body[i] & 0xFF;
        }
        return decode(data, 0, len);
    }

    /**
     * Decodes unsigned bytes into these fields: a whole 0xAA frame, or a body alone. Gives 0, or -1
     * when the body is too short.
     */
    public int stdAirConEx_byte2pro(int[] data, int len, int kind, int[] st, int stLen) {
        // Values must be unsigned; a signed -86 is not taken as 0xAA. A frame's body starts after
        // the 10-byte header, and its last byte is dropped. A body begins with 0x41, 0x48 or 0xC8,
        // so it is not mistaken for a frame.
        return data[0] == 0xAA ? decode(data, 10, len - 1) : decode(data, 0, len);
    }

    private int decode(int[] data, int from, int to) {
        // Needs 25 bytes from the start: command byte, 23 fields, counter.
        if (to - from < BODY_LENGTH - 1) {
            return -1;
        }
        int[] f = new int[fields().length];
        for (int i = 0; i < f.length; i++) {
            // Skips the command byte at from; data must really hold from+24.
            f[i] = data[from + 1 + i];
        }
        setFields(f);
        order = data[from + BODY_LENGTH - 2];
        return 0;
    }
}
