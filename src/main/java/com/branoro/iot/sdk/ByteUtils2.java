package com.branoro.iot.sdk;

import android.annotation.SuppressLint;

public final class ByteUtils2 {
    /**
     * True when every index of first matches second. Second must be at least as long as first.
     */
    public static boolean arrayEquals(byte[] first, byte[] second) {
        boolean result = false;
        for (int i = 0;; i++) {
            boolean matched = result;
            if (i < first.length) {
                if (first[i] != second[i])
                    break;
                continue;
            }
            matched = true;
            return matched;
        }
        return result;
    }

    /**
     * Returns null for null or empty input. Each byte becomes two lowercase digits, e.g. 0x0A
     * gives "0a".
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes != null && bytes.length > 0) {
            StringBuilder stringBuilder = new StringBuilder("");
            for (int i = 0; i < bytes.length; i++) {
                String str = Integer.toHexString(bytes[i] & 0xFF);
                if (str.length() < 2)
                    stringBuilder.append(0);
                stringBuilder.append(str);
            }
            return stringBuilder.toString();
        }
        return null;
    }

    @SuppressLint({"DefaultLocale"})
    public static byte[] hexToBytes(String hex) {
        if (hex != null && !hex.equals("")) {
            hex = hex.toUpperCase();
            int j = hex.length() / 2;
            char[] chars = hex.toCharArray();
            byte[] bytes = new byte[j];
            for (int i = 0; i < j; i++) {
                int i1 = i * 2 + 1;
                int k = (byte)"0123456789ABCDEF".indexOf(chars[i * 2]);
                bytes[i] = (byte)((byte)"0123456789ABCDEF".indexOf(chars[i1]) | (byte)(k << 4));
            }
            return bytes;
        }
        return null;
    }

    /**
     * The result has first's length, so second must be at least as long.
     */
    public static byte[] xorBytes(byte[] first, byte[] second) {
        if (first == null || second == null)
            return null;
        byte[] result = new byte[first.length];
        for (int i = 0; i < first.length; i++)
            result[i] = (byte)(first[i] ^ second[i]);
        return result;
    }
}
