/*
 * Converts between bytes and hex text, with two digits per byte.
 */
package com.huawei.ihap.common.utils;

import java.util.Locale;

/**
 * 字节与十六进制字符串的转换
 */
public class ByteUtils {
    public static String parseByte2HexStr(byte buf[]) {
        StringBuilder sb = new StringBuilder(buf.length * 2);
        for (int i = 0; i < buf.length; i++) {
            // & 0xFF reads the byte as 0..255, so -1 gives "ff" rather than "ffffffff", and a
            // single digit such as "a" is then padded to "0a".
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toLowerCase(Locale.US));
        }
        return sb.toString();
    }

    public static byte[] parseHexStr2Byte(String hexStr) {
        // Empty input gives null, not an empty array.
        if (hexStr.length() < 1) {
            return null;
        }
        // An odd-length string drops its last digit: "abc" gives the single byte 0xab.
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }
}
