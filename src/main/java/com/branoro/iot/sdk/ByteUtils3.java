/*
 * Static helpers that convert bytes to and from text: hex, MAC strings, comma lists, little-endian
 * ints and device ids, plus JSON-to-map, query-string and gzip-Base64 helpers. Many public names
 * are aliases for a few core methods. Byte arrays go through the lowercase bytesToHex(byte[]),
 * single bytes through the uppercase bytesToHex(byte), and hex parsing through hexToBytes, which
 * first strips separators with normalizeHex. The only state is one shared Random used by
 * randomByte.
 */
package com.branoro.iot.sdk;

import android.annotation.SuppressLint;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

public final class ByteUtils3 {
    /**
     * Compares only first.length positions: a mismatch breaks out and returns false, and reaching
     * the end returns true. So {1,2} against {1,2,3} gives true, a second array shorter than the
     * first throws ArrayIndexOutOfBoundsException, and a null first array throws
     * NullPointerException.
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
     * Lowercase and zero-padded to two digits per byte, so {0x0A, 0xFF} gives "0aff"; null or
     * empty input gives null, not an empty string.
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
        // Null or empty text gives null. Separators are stripped before parsing, so "aa:0f"
        // becomes "AA0F" and then {0xAA, 0x0F}. Each byte ORs the first digit's value shifted left
        // four with the second digit's value.
        if (hex != null && !hex.equals("")) {
            hex = normalizeHex(hex).toUpperCase();
            // Integer division drops an odd trailing digit, so "ABC" yields the single byte 0xAB.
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
     * The result is as long as first. second must be at least that long or indexing throws, and
     * any extra bytes in second are ignored.
     */
    public static byte[] xorBytes(byte[] first, byte[] second) {
        if (first == null || second == null)
            return null;
        byte[] result = new byte[first.length];
        for (int i = 0; i < first.length; i++)
            result[i] = (byte)(first[i] ^ second[i]);
        return result;
    }

    /** Two upper-case hex digits, e.g. 0xAC gives "AC" (device types are written "0x" + these). */
    public static String bytesToHex(byte b) {
        // Uppercase, unlike the byte-array version.
        return String.format("%02X", b & 0xFF);
    }

    /** Drops the ':', '-' and blank separators of a MAC or hex text. */
    public static String normalizeHex(String hex) {
        return hex == null ? null : hex.replaceAll("[:\\-\\s]", "");
    }

    public static String toHexString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    public static String toHexString(byte b) {
        return bytesToHex(b);
    }

    public static String toHex(byte[] bytes) {
        return bytesToHex(bytes);
    }

    public static String toHex(byte b) {
        return bytesToHex(b);
    }

    public static String encodeHex(byte[] bytes) {
        return bytesToHex(bytes);
    }

    public static byte[] decodeHex(String hex) {
        return hexToBytes(hex);
    }

    public static byte[] fromHex(String hex) {
        return hexToBytes(hex);
    }

    public static String decodeDeviceType(byte b) {
        return bytesToHex(b);
    }

    /**
     * Keeps only each int's low eight bits, so 256 becomes "00" and -1 becomes "ff"; null gives
     * null and an empty array gives an empty string.
     */
    public static String intArrayToHex(int[] values) {
        if (values == null)
            return null;
        StringBuilder builder = new StringBuilder();
        for (int value : values)
            builder.append(String.format("%02x", value & 0xFF));
        return builder.toString();
    }

    /** "aa:bb:cc:dd:ee:ff" */
    public static String formatMac(byte[] mac) {
        if (mac == null)
            return null;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mac.length; i++) {
            if (i > 0)
                builder.append(':');
            builder.append(String.format("%02x", mac[i] & 0xFF));
        }
        return builder.toString();
    }

    public static String toMacString(byte[] mac) {
        return formatMac(mac);
    }

    public static byte[] macToBytes(String mac) {
        return hexToBytes(mac);
    }

    /** Little-endian: the first byte is the lowest. Shorter arrays count as zero-padded. */
    public static int bytesToInt(byte[] bytes) {
        // Walks from the last used index down to 0, shifting left eight bits each step, so {0x01,
        // 0x02} gives 0x0201 = 513. Bytes past index 3 are ignored and an empty array gives 0.
        int value = 0;
        for (int i = Math.min(bytes.length, 4) - 1; i >= 0; i--)
            value = (value << 8) | (bytes[i] & 0xFF);
        return value;
    }

    public static short bytesToShort(byte[] bytes) {
        // Needs at least two bytes; {0xFF, 0xFF} gives 65535, which the cast turns into -1.
        return (short) bytesToInt(new byte[]{bytes[0], bytes[1]});
    }

    public static short toShort(byte[] bytes) {
        return bytesToShort(bytes);
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /** The 6 version bytes as hex text. */
    public static String toVersionString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    /** A 12-digit device id in little-endian hex, as the decimal id the cloud uses. */
    public static String formatDeviceId(String hex) {
        // Null or empty input makes hexToBytes return null, so the input comes back as is.
        byte[] bytes = hexToBytes(hex);
        if (bytes == null)
            return hex;
        // Builds a little-endian long: "e80300000000" is {0xE8, 0x03, 0, 0, 0, 0}, so 0x03E8 gives
        // "1000". With more than eight bytes, the highest bytes would be shifted out.
        long value = 0;
        for (int i = bytes.length - 1; i >= 0; i--)
            value = (value << 8) | (bytes[i] & 0xFF);
        return Long.toString(value);
    }

    private static final Random random = new Random();

    public static byte randomByte() {
        return (byte) random.nextInt(256);
    }

    /** Bytes as comma-separated unsigned numbers, e.g. "170,35,172". */
    public static String encode(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0)
                builder.append(',');
            builder.append(bytes[i] & 0xFF);
        }
        return builder.toString();
    }

    /**
     * Reverses encode when the separator is ",". The separator is a regular expression, so "." or
     * "|" must be escaped. Null or blank text gives an empty array. Each part is parsed as a
     * decimal int and cut to its low byte, so "256" becomes 0, and a non-number throws
     * NumberFormatException.
     */
    public static byte[] parseBytes(String text, String separator) {
        if (text == null || text.trim().length() == 0)
            return new byte[0];
        String[] parts = text.split(separator);
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++)
            bytes[i] = (byte) Integer.parseInt(parts[i].trim());
        return bytes;
    }

    /** The top-level keys of a JSON object and their values. */
    public static Map<String, Object> toMap(JSONObject json) throws JSONException {
        // Shallow copy into a HashMap, so key order is lost. Nested objects and arrays stay as
        // org.json values, and a JSON null stays as JSONObject.NULL.
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.get(key));
        }
        return map;
    }

    public static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        return toMap(json);
    }

    /** "k1=v1" + separator + "k2=v2"…, values URL-encoded. */
    public static String toQueryString(Map<String, Object> map, String separator) {
        // Only values are URL-encoded; keys go in as they are. A space becomes '+' and a null
        // value becomes the text "null". With "&", {a: "x y"} gives "a=x+y", and order follows the
        // map's iteration.
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (builder.length() > 0)
                builder.append(separator);
            try {
                builder.append(entry.getKey()).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every JVM must support UTF-8, so this wrapper exists only to satisfy the checked
                // exception.
                throw new IllegalStateException(e);
            }
        }
        return builder.toString();
    }

    /** Gzip, then Base64. */
    public static String compress(String text) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(text.getBytes("UTF-8"));
            // Closing writes the gzip trailer, so reading the buffer before this point would give
            // incomplete data. NO_WRAP keeps the Base64 output on one line.
            gzip.close();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
