/*
 * Gives string hashes and AES through EncryptUtils, and MD5 on raw bytes through MessageDigest,
 * all behind one shared instance.
 */
package com.branoro.iot.sdk.common.utils;

import com.huawei.ihap.common.encryption.SecurityException;
import com.huawei.ihap.common.utils.EncryptUtils;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

/**
 * 摘要与加解密：MD5、SHA-256（小写十六进制）、AES/ECB/PKCS5Padding（密钥为字符串的字节）
 */
public final class EncodeAndDecodeUtils {
    /**
     * Built when the class loads; the class holds no state.
     */
    private static final EncodeAndDecodeUtils instance = new EncodeAndDecodeUtils();

    public static EncodeAndDecodeUtils getInstance() {
        return instance;
    }

    /**
     * Failures give null rather than an exception, whereas the AES methods pass SecurityException
     * on to the caller.
     */
    public String encodeMD5(String str) {
        try {
            return EncryptUtils.makeMd5(str);
        } catch (SecurityException e) {
            return null;
        }
    }

    public String encodeSHA(String str) {
        try {
            return EncryptUtils.makeSha256(str);
        } catch (SecurityException e) {
            return null;
        }
    }

    public String encodeAES(String content, String key) throws SecurityException {
        return EncryptUtils.aesEncrypt(content, key);
    }

    public String decodeAES(String content, String key) throws SecurityException {
        return EncryptUtils.aesDecrypt(content, key);
    }

    /**
     * The digest is 16 bytes; the result is null if the platform lacks MD5.
     */
    public byte[] encodeMD5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /**
     * Same as encodeMD5(byte[]).
     */
    public byte[] emd5WithoutKey(byte[] data) {
        return encodeMD5(data);
    }

    /** The built-in key of these two is not known here: they refuse. Nothing calls them. */
    public byte[] eaes32WithoutKey(byte[] data) throws GeneralSecurityException {
        throw new GeneralSecurityException("no built-in key");
    }

    public byte[] daes32WithoutKey(byte[] data) throws GeneralSecurityException {
        throw new GeneralSecurityException("no built-in key");
    }
}
