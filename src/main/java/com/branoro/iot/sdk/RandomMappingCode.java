/*
 * Builds 16-value codes for a router and records when each code was issued. A code is two random
 * bytes followed by the first 14 bytes of the MD5 of the BSSID's six decoded bytes plus the UTF-8
 * SSID, each value stored as 0 to 255. A static map from each code's hex text to its issue time
 * makes generateRandomArray draw new random bytes while the result was issued within the last two
 * minutes. toHexString and generateRandomCode are independent helpers.
 */
package com.branoro.iot.sdk;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * This class is the tool to generate random mapping array.
 */
public class RandomMappingCode {
    private static final String TAG = RandomMappingCode.class.getSimpleName();
    private static RandomMappingCode instance;
    /**
     * Keyed by the code's intArrayToHex text; an entry is replaced only when the same code is
     * drawn again, so the map keeps one entry per code issued.
     */
    private static Map<String, Long> usedCodes = new HashMap<>();

    private RandomMappingCode() {
    }

    public static RandomMappingCode getInstance() {
        if (instance == null) {
            synchronized (RandomMappingCode.class) {
                instance = new RandomMappingCode();
            }
        }
        return instance;
    }

    /**
     * 创建随机码 16个校验位，前两个是随机，后14个md5加密摘要
     *
     * @param bssid 无线路由器的Bssid
     * @param ssid  无线路由器的Ssid
     * @return 返回16个数字的校验
     */
    public static int[] generateRandomArray(String bssid, String ssid) {
        // A null bssid returns 16 zeros without recording them. ssid must be non-null, and bssid
        // must decode to at least six bytes for the copy below.
        int[] randomArray;
        while (true) {
            randomArray = new int[16];

            if (bssid == null) {
                return randomArray;
            }
            byte[] fromBssid = ByteUtils3.hexToBytes(bssid);
            byte[] fromSsid = new byte[0];

            try {
                fromSsid = ssid.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                Logger.error(TAG, "create random code failed : " + e.getMessage());
            }
            //bssid前6个字节加上ssid的UTF-8的内容
            byte[] newSource = new byte[6 + fromSsid.length];
            System.arraycopy(fromBssid, 0, newSource, 0, 6);
            System.arraycopy(fromSsid, 0, newSource, 6, fromSsid.length);
            Logger.debug(TAG, "newSource: " + ByteUtils3.bytesToHex(newSource));
            //md5加密
            byte[] md5Array = CryptoUtils.md5Bytes(newSource);
            Logger.debug(TAG, "md5Array: " + ByteUtils3.bytesToHex(md5Array));
            //并随机数拼装
            Random random = new Random();
            byte[] random2 = new byte[2];
            random.nextBytes(random2);
            for (int i = 0; i < 16; i++) {
                if (i < 2) {
                    randomArray[i] = toUnsigned(random2[i]);
                } else {
                    randomArray[i] = toUnsigned(md5Array[i - 2]);
                }
            }
            // Codes are told apart by their contents.
            String code = ByteUtils3.intArrayToHex(randomArray);
            //该码未曾使用过
            if (!usedCodes.containsKey(code)) {
                usedCodes.put(code, System.currentTimeMillis());
                break;
            }
            //该码已被使用但已过2分钟也可以再次使用
            if (System.currentTimeMillis() - usedCodes.get(code) > 120 * 1000) {
                // Overwriting the stored time with now restarts the two-minute window for this
                // code.
                usedCodes.remove(code);
                usedCodes.put(code, System.currentTimeMillis());
                break;
            }
            Logger.warn(TAG, "repeat:" + 0);
        }
        Logger.debug(TAG, "put into mapping table : random array = " + ByteUtils3.intArrayToHex(randomArray));
        return randomArray;
    }

    /**
     * Pads values below 16 to two digits, e.g. {5, 171} gives "05ab"; null gives an empty string.
     */
    public static String toHexString(int[] array) {
        if (array == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int num : array) {
            if (num < 16) {
                sb.append("0" + Integer.toHexString(num));
            } else {
                sb.append(Integer.toHexString(num));
            }
        }
        return sb.toString();
    }

    private static int toUnsigned(byte b) {
        int result = b;
        if (result < 0) {
            result = 256 + result;
        }
        return result;
    }

    /**
     * Each of the 16 bytes is picked independently from the character table with SecureRandom, so
     * every result is printable ASCII.
     */
    public static byte[] generateRandomCode() {
        byte[] result = new byte[16];
        Random random = new SecureRandom();
        byte[] table = "012456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".getBytes();
        for (int i = 0; i < 16; i++) {
            result[i] = table[random.nextInt(table.length)];
        }
        return result;
    }
}
