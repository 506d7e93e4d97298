package com.branoro.util;

/**
 * Packs bit fields into one byte. The pattern names the 8 bits, most significant first; each
 * distinct letter is one field, and the values follow the order of the letters' first appearance.
 */
public class ByteUtils {

    /**
     * Pattern "aaabbbbc" with values 5, 3, 1 gives 101 0011 1 = 0xA7.
     */
    public static byte encode(String pattern, int... values) {
        int result = 0;
        String fields = fields(pattern);
        for (int f = 0; f < fields.length(); f++) {
            char c = fields.charAt(f);
            int shift = 7 - pattern.lastIndexOf(c);
            // A field is taken as contiguous from its first to its last letter. The pattern needs
            // 8 characters for the shifts to land right.
            int width = pattern.lastIndexOf(c) - pattern.indexOf(c) + 1;
            // High bits beyond a field's width are dropped. Fewer values than fields throws.
            result |= (values[f] & ((1 << width) - 1)) << shift;
        }
        return (byte) result;
    }

    public static int[] decode(String pattern, byte b) {
        String fields = fields(pattern);
        int[] values = new int[fields.length()];
        for (int f = 0; f < fields.length(); f++) {
            char c = fields.charAt(f);
            int shift = 7 - pattern.lastIndexOf(c);
            int width = pattern.lastIndexOf(c) - pattern.indexOf(c) + 1;
            // Decoding 0xA7 with "aaabbbbc" gives [5, 3, 1].
            values[f] = (b & 0xFF) >> shift & ((1 << width) - 1);
        }
        return values;
    }

    private static String fields(String pattern) {
        StringBuilder fields = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (fields.indexOf(String.valueOf(c)) < 0) {
                fields.append(c);
            }
        }
        return fields.toString();
    }
}
