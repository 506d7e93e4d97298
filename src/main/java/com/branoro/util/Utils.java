package com.branoro.util;

/**
 * Byte helpers of the device frames.
 */
public class Utils {

    /**
     * CRC-8 (reflected polynomial 0x8C, initial value 0) over the first len bytes.
     */
    public static int getCRC(byte[] data, int len) {
        // len must not exceed data.length; a len of zero gives 0.
        int crc = 0;
        for (int i = 0; i < len; i++) {
            // The mask stops a negative byte from setting bits above the low eight.
            crc ^= data[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0x8C : crc >> 1;
            }
        }
        return crc;
    }

    public static String[] parseBytes2HexStr(byte[] bytes) {
        String[] hex = new String[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // The mask keeps each byte to two digits, so -1 gives "ff".
            hex[i] = String.format("%02x", bytes[i] & 0xFF);
        }
        return hex;
    }

    public static int parseBoolean2Byte(boolean b) {
        return b ? 1 : 0;
    }
}
