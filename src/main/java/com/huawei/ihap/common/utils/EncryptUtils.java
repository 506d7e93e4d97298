/*
 * Provides hashing and AES encryption for strings, each turning text into UTF-8 bytes and the
 * binary result into hex through ByteUtils. makeMd5 and makeSha256 digest text, while aesEncrypt
 * and aesDecrypt invert each other under the same key using AES in ECB mode with PKCS5 padding.
 * makeMd5 and the AES methods wrap any Exception in the project's SecurityException; makeSha256
 * wraps only its two checked exceptions.
 */
package com.huawei.ihap.common.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {
    
    private static final String BYTE_FORMAT = "utf-8";
    
    private static final String MD5 = "MD5";

    private static final String SHA256 = "SHA-256";
    
    private static final String AES = "AES";
    
    private static final String AES_PAD = "AES/ECB/PKCS5Padding";
    
    public static String makeMd5(String plainStr) throws com.huawei.ihap.common.encryption.SecurityException {
        String result = "";
        try {
            byte[] bt = plainStr.getBytes(BYTE_FORMAT);
            MessageDigest md = MessageDigest.getInstance(MD5);
            md.update(bt);
            result = ByteUtils.parseByte2HexStr(md.digest());
        } catch (Exception e) {
            throw new com.huawei.ihap.common.encryption.SecurityException("encrypt or decrypt exception", e);
        }
        return result;
    }
    
    public static String makeSha256(String plainStr) throws com.huawei.ihap.common.encryption.SecurityException {
        MessageDigest md = null;
        
        try {
            md = MessageDigest.getInstance(SHA256);
        } catch (NoSuchAlgorithmException e) {
            throw new com.huawei.ihap.common.encryption.SecurityException("encrypt or decrypt exception", e);
        }
        
        String s = null;
        if (md != null) {
            try {
                byte[] origBytes = plainStr.getBytes(BYTE_FORMAT);
    
                md.update(origBytes);
                byte[] digestRes = md.digest();
                s = ByteUtils.parseByte2HexStr(digestRes);
            } catch (UnsupportedEncodingException e) {
                throw new com.huawei.ihap.common.encryption.SecurityException("encrypt or decrypt exception", e);
            }
        }
        
        return s;
    }
    
    public static String aesEncrypt(String plainStr, String dataKey) throws com.huawei.ihap.common.encryption.SecurityException {
        String result = "";
        try{
            // The key bytes come from dataKey in the platform default charset, not UTF-8; AES
            // accepts only 16, 24 or 32 key bytes, and any other length makes init throw, which is
            // wrapped below.
            SecretKeySpec key = new SecretKeySpec(dataKey.getBytes(), AES);
            Cipher cipher = Cipher.getInstance(AES_PAD);
            byte[] byteContent = plainStr.getBytes(BYTE_FORMAT);
            cipher.init(Cipher.ENCRYPT_MODE, key);// 初始化
            // doFinal pads to whole 16-byte blocks, so 5 plaintext bytes give 16 cipher bytes and
            // exactly 16 bytes give 32.
            byte[] result2 = cipher.doFinal(byteContent);
            result = ByteUtils.parseByte2HexStr(result2);
        } catch (Exception e) {
            throw new com.huawei.ihap.common.encryption.SecurityException("encrypt or decrypt exception", e);
        }
        
        return result;
    }
    
    public static String aesDecrypt(String code, String dataKey) throws com.huawei.ihap.common.encryption.SecurityException {
        String result = null;
        try {
            SecretKeySpec key = new SecretKeySpec(dataKey.getBytes(), AES);
            Cipher cipher = Cipher.getInstance(AES_PAD);
            cipher.init(Cipher.DECRYPT_MODE, key);// 初始化
            // The hex text is turned back into bytes before decryption; a wrong key or altered
            // text usually fails the padding check and becomes SecurityException, and the plain
            // bytes are read as UTF-8 to match aesEncrypt.
            byte[] result1 = cipher.doFinal(ByteUtils.parseHexStr2Byte(code));
            result = new String(result1, BYTE_FORMAT);
        } catch (Exception e) {
            throw new com.huawei.ihap.common.encryption.SecurityException("encrypt or decrypt exception", e);
        }
        return result;
        
    }
    
    
}
