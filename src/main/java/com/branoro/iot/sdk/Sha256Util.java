package com.branoro.iot.sdk;

import android.annotation.SuppressLint;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * SHA256哈希校验
 */
public final class Sha256Util {
    /**
     * the length of the hash(sha256)
     */
    static final int HASH_LEN = 32;

    /**
     * SHA256哈希校验
     *
     * @param data the data.执行哈希的数据
     * @return true, if successful
     * @throws SdkException the sdk exception
     */
    @SuppressLint("NewApi")
    public static boolean verifyHash(byte[] data) throws SdkException {
        // The last 32 bytes are the expected hash of everything before them. Inputs shorter than
        // 32 bytes make copyOfRange throw.
        int hashStart = data.length - HASH_LEN;
        byte[] toHash = Arrays.copyOfRange(data, 0, hashStart);
        byte[] hash = Arrays.copyOfRange(data, hashStart, data.length);
        byte[] computedHash = sha256(toHash);
        return ByteUtils3.arrayEquals(computedHash, hash);
    }

    /**
     * Sha256 digest.
     *
     * @param toHash the data.执行哈希的数据
     * @return 生成的哈希
     * @throws SdkException the sdk exception
     */
    public static byte[] sha256(byte[] toHash) throws SdkException {
        MessageDigest md;
        try {
            // A new digest is made per call, so concurrent callers share no state. Code 22 means
            // SHA-256 is unavailable.
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException ex) {
            Logger.error("encryptAES error", ex.getMessage());
            throw new SdkException(22);
        }
        md.update(toHash);
        return md.digest();
    }
}
