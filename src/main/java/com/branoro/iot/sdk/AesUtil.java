/*
 * Wraps AES in CBC mode without padding for the SDK's packet encryption and key agreement. encrypt
 * and decrypt both build the cipher with the same fixed IV of sixteen zero bytes, so a ciphertext
 * decrypts only with the same key and that IV. No padding is applied, so callers must pass input
 * whose length is a multiple of 16, which padToBlockSize produces. Each JCE failure is logged and
 * rethrown as an SdkException whose code names the failing step.
 */
package com.branoro.iot.sdk;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密
 */
public class AesUtil {
    private static volatile AesUtil instance;

    /**
     * Lazily creates one shared instance with double-checked locking; the volatile field makes the
     * fully built object visible to threads that skip the synchronized block. Every other method
     * is static.
     */
    public static AesUtil getInstance() {
        if (instance == null) {
            synchronized (AesUtil.class) {
                if (instance == null) {
                    instance = new AesUtil();
                }
            }
        }
        return instance;
    }

    /**
     * AES加密
     *
     * @param content the content
     * @param key     the key
     * @return the byte [ ]
     * @throws SdkException the sdk exception
     */
    public static byte[] encrypt(byte[] content, byte[] key) throws SdkException {
        try {
            // The key must be 16, 24 or 32 bytes; any other length fails in init with
            // InvalidKeyException and is reported as code 203.
            SecretKeySpec sk = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            try {
                cipher.init(Cipher.ENCRYPT_MODE, sk, new IvParameterSpec(new byte[16]));
            } catch (InvalidAlgorithmParameterException e) {
                Logger.error("encryptAES error", e.getMessage());
                throw new SdkException(200);
            }
            // With NoPadding, content whose length is not a multiple of 16 makes doFinal throw
            // IllegalBlockSizeException, reported as code 204.
            return cipher.doFinal(content);
        } catch (NoSuchAlgorithmException ex) {
            Logger.error("encryptAES error", ex.getMessage());
            throw new SdkException(201);
        } catch (NoSuchPaddingException ex) {
            Logger.error("encryptAES error", ex.getMessage());
            throw new SdkException(202);
        } catch (InvalidKeyException ex) {
            Logger.error("encryptAES error", ex.getMessage());
            throw new SdkException(203);
        } catch (IllegalBlockSizeException ex) {
            Logger.error("encryptAES error", ex.getMessage());
            throw new SdkException(204);
        } catch (BadPaddingException ex) {
            Logger.error("encryptAES error", ex.getMessage());
            throw new SdkException(205);
        }
    }

    /**
     * 将数据补足block长度
     *
     * @param encryptBuf the encrypt buf
     * @return the byte [ ]
     */
    public static byte[] padToBlockSize(byte[] encryptBuf) {
        // Returns the same array when its length is already a multiple of 16, including zero;
        // otherwise it rounds up to the next multiple, e.g. 20 bytes become 16 + 20 - 4 = 32.
        if (encryptBuf.length % 16 != 0) {
            byte[] paddingBuf = new byte[16 + encryptBuf.length - encryptBuf.length % 16];
            String randomData = "0123456789abcdef";
            SecureRandom random = new SecureRandom();
            // The whole buffer is first filled with characters drawn at random from the
            // sixteen-character string, then the input is copied over its front, so only the
            // trailing bytes keep that filler.
            for (int i = 0; i < paddingBuf.length; i++) {
                char randomCharacter = randomData.charAt(random.nextInt(randomData.length()));
                paddingBuf[i] = (byte) randomCharacter;
            }
            System.arraycopy(encryptBuf, 0, paddingBuf, 0, encryptBuf.length);
            encryptBuf = paddingBuf;
        }
        return encryptBuf;
    }

    /**
     * 使用密钥解密
     *
     * @param encryptBuf     the encrypt buf
     * @param sharedKeyAsHex the shared key as hex
     * @return the byte [ ]
     * @throws SdkException the sdk exception
     */
    public static byte[] decryptWithKey(byte[] encryptBuf, String sharedKeyAsHex) throws SdkException {
        // The hex text is converted by ByteUtils3.hexToBytes; the resulting byte count must be a
        // valid AES key length for decrypt to succeed.
        byte[] sharedKey = ByteUtils3.hexToBytes(sharedKeyAsHex);
        return decrypt(encryptBuf, sharedKey);
    }

    /**
     * AES解密
     *
     * @param content the content
     * @param key     the key
     * @return the byte [ ]
     * @throws SdkException the sdk exception
     */
    public static byte[] decrypt(byte[] content, byte[] key) throws SdkException {
        try {

            SecretKeySpec sk = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            try {
                // Uses the same zero IV as encrypt, which the two need in order to round-trip;
                // codes 210 to 215 mirror encrypt's 200 to 205, so the code also tells the
                // direction.
                cipher.init(Cipher.DECRYPT_MODE, sk, new IvParameterSpec(new byte[16]));
            } catch (InvalidAlgorithmParameterException e) {
                Logger.error("encryptAES error", e.getMessage());
                throw new SdkException(210);
            }
            return cipher.doFinal(content);
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
            Logger.error("encryptAES error", ex.getMessage());
            throw new SdkException(211);
        } catch (NoSuchPaddingException ex) {
            ex.printStackTrace();
            Logger.error("encryptAES error", ex.getMessage());
            throw new SdkException(212);
        } catch (InvalidKeyException ex) {
            ex.printStackTrace();
            Logger.error("encryptAES error", ex.getMessage());
            throw new SdkException(213);
        } catch (IllegalBlockSizeException ex) {
            ex.printStackTrace();
            Logger.error("encryptAES error", ex.getMessage());
            throw new SdkException(214);
        } catch (BadPaddingException ex) {
            ex.printStackTrace();
            Logger.error("encryptAES error", ex.getMessage());
            throw new SdkException(215);
        }
    }
}
