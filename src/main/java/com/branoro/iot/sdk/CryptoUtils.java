/*
 * Wraps a shared EncodeAndDecodeUtils instance in static MD5, SHA and AES helpers. Every AES
 * helper catches exceptions, prints the trace and returns null, so callers test for null rather
 * than catch. aesEncrypt and aesDecrypt first turn the caller's key into a 16-character key
 * through deriveKey. The Raw pair passes the key through unchanged, so text encrypted with one
 * pair must be decrypted with the same pair.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.common.utils.EncodeAndDecodeUtils;

import java.util.Locale;

public final class CryptoUtils {
    /**
     * Obtained once when the class is initialised and shared by every helper below.
     */
    private static final EncodeAndDecodeUtils encoder = EncodeAndDecodeUtils.getInstance();

    public static String md5String(String str) {
        return encoder.encodeMD5(str);
    }

    public static byte[] md5Bytes(byte[] dataBytes) {
        return encoder.encodeMD5(dataBytes);
    }

    public static byte[] md5BytesWithoutKey(byte[] dataBytes) {
        return encoder.emd5WithoutKey(dataBytes);
    }

    public static String sha1Lower(String str) {
        return encoder.encodeSHA(str).toLowerCase(Locale.getDefault());
    }

    public static String aesEncrypt(String content, String key) {
        String encrypted = null;
        try {
            // A null or empty content or key skips the cipher entirely, so the result stays null
            // and nothing is thrown.
            if (!CryptoUtils.isEmpty(content) && !CryptoUtils.isEmpty(key)) {
                // The AES key is not the caller's key but the first 16 characters of its MD5
                // string. aesDecrypt derives it the same way, so both sides only need to agree on
                // the original key.
                String hex = CryptoUtils.deriveKey(key);
                if (!CryptoUtils.isEmpty(hex)) {
                    encrypted = encoder.encodeAES(content, hex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    public static String aesDecrypt(String content, String key) {
        String decrypted=null;
        try {
            if (!CryptoUtils.isEmpty(content) && !CryptoUtils.isEmpty(key)) {
                String derivedKey = CryptoUtils.deriveKey(key);
                if (!CryptoUtils.isEmpty(derivedKey)) {
                    decrypted = encoder.decodeAES(content, derivedKey);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    /**
     * Unlike aesEncrypt, the key goes to the encoder exactly as given, with no MD5 derivation.
     */
    public static String aesEncryptRaw(String content, String key) {
        String encrypted=null;
        try {
            if (!CryptoUtils.isEmpty(content) && !CryptoUtils.isEmpty(key)) {
                encrypted = encoder.encodeAES(content, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted;
    }

    public static String aesDecryptRaw(String content, String key) {
        String decrypted=null;
        try {
            if (!CryptoUtils.isEmpty(content) && !CryptoUtils.isEmpty(key)) {
                decrypted = encoder.decodeAES(content, key);
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        return decrypted;
    }

    /**
     * A null input returns null without calling the encoder, and an encoder exception also yields
     * null.
     */
    public static byte[] aes32Encrypt(byte[] md5Bytes) {
        byte[] encrypted = null;
        if (md5Bytes != null) {
            try {
                encrypted = encoder.eaes32WithoutKey(md5Bytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return encrypted;
    }

    /**
     * Any exception from the encoder is printed and turned into a null result.
     */
    public static byte[] aes32Decrypt(byte[] md5Bytes) {
        byte[] decrypted = null;
        try {
            decrypted = encoder.daes32WithoutKey(md5Bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }

    /**
     * Returns the first 16 characters of the key's MD5 string. If the encoder returns null, this
     * returns null, and both keyed AES helpers then skip the cipher step.
     */
    private static String deriveKey(String key) {
        String md5 = encoder.encodeMD5(key);
        return md5 != null ? md5.substring(0, 16) : null;
    }

    private static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
