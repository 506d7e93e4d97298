/*
 * Helpers for the key-agreement exchange. They frame data behind a fixed 8-byte header that starts
 * with 0x83 0x70, encrypt or decrypt it with AesUtil, append or check a SHA-256 of the plaintext,
 * and derive the r3 key from Wi-Fi credentials and a MAC. buildEncryptedPacket lays out header,
 * ciphertext and hash. decryptUdpResponse reads that same order, followed by 16 trailing bytes
 * that it skips.
 */
package com.branoro.iot.sdk;

import java.net.DatagramPacket;
import java.util.Arrays;

/**
 * SST密钥协商
 */
public final class KeyAgreement {
    private AesUtil aes;

    public KeyAgreement() {
        aes = AesUtil.getInstance();
    }

    protected static byte[] prependHeader(byte[] encryptedBuf) {
        byte[] tcpBuf;
        // A null input returns null instead of a framed buffer.
        if (encryptedBuf == null) {
            tcpBuf = null;
            Logger.info("token is null");
        } else {
            byte[] header = createHeader();
            tcpBuf = new byte[8 + encryptedBuf.length];
            System.arraycopy(header, 0, tcpBuf, 0, 8);
            System.arraycopy(encryptedBuf, 0, tcpBuf, 8, encryptedBuf.length);
        }
        return tcpBuf;
    }

    /**
     * 密钥协商组装报文
     *
     * @param data the data
     * @param key  the key
     * @return the byte [ ]
     * @throws SdkException the sdk exception
     */
    protected static byte[] buildEncryptedPacket(byte[] data, String key) throws SdkException {
        byte[] datas;
        byte[] header = createHeader();
        // The hash covers the plaintext data, not the header; the data must already be a multiple
        // of 16 bytes because AesUtil.encrypt adds no padding.
        final byte[] HASH = Sha256Util.sha256(data);
        final byte[] KEY_ENCODED = ByteUtils3.hexToBytes(key);
        final byte[] ENCRYPTED = AesUtil.encrypt(data, KEY_ENCODED);
        datas = new byte[8 + ENCRYPTED.length + HASH.length];
        System.arraycopy(header, 0, datas, 0, 8);
        System.arraycopy(ENCRYPTED, 0, datas, 8, ENCRYPTED.length);
        System.arraycopy(HASH, 0, datas, 8 + ENCRYPTED.length, HASH.length);
        return datas;

    }

    protected static byte[] decryptUdpResponse(DatagramPacket recvPacket, String key)
            throws SdkException {
        byte[] response = Arrays.copyOfRange(recvPacket.getData(), 0, recvPacket.getLength());
        // hash(32) + sign(16)
        byte[] encryptedBytes = Arrays.copyOfRange(response, 8, response.length - Sha256Util.HASH_LEN - 16);
        byte[] hash = Arrays.copyOfRange(response, 40, response.length - 16);

        // Holds the 32 decrypted bytes followed by the 32 received hash bytes, so verifyHash
        // compares SHA-256 of the first half with the second half.
        byte[] hashBuf = new byte[64];
        byte[] decryptedBytes = AesUtil.decrypt(encryptedBytes, ByteUtils3.hexToBytes(key));

        System.arraycopy(decryptedBytes, 0, hashBuf, 0, decryptedBytes.length);
        System.arraycopy(hash, 0, hashBuf, decryptedBytes.length, 32);

        boolean verified = Sha256Util.verifyHash(hashBuf);
        if (verified) {
            return decryptedBytes;
        } else {
            Logger.error("kagreement", "udp hash校验失败");
            throw new SdkException(115);
        }
    }

    private static byte[] createHeader() {
        byte[] magic = new byte[]{(byte) 0x83, 0x70};
        byte[] packetLen = new byte[]{0, (byte) 0x40};
        byte[] fill = new byte[]{32, 0};
        byte rl = 0;
        byte[] cmd = new byte[8];
        System.arraycopy(magic, 0, cmd, 0, magic.length);
        System.arraycopy(packetLen, 0, cmd, magic.length, packetLen.length);
        System.arraycopy(fill, 0, cmd, magic.length + packetLen.length,
                fill.length);

        // 填充随机长度byte
        byte tempBytes = 0;
        // rl is reset to zero, so the shift and mask keep it zero; header bytes 6 and 7 are
        // therefore always 0, and the length bytes always read 0x0040.
        rl = 0;
        rl = (byte) (rl << 4); // 将长度左移4位,与rl低4位组合.
        rl = (byte) (rl & 0xf0);

        tempBytes = 0;
        tempBytes = (byte) (tempBytes | rl);
        cmd[6] = (byte) (cmd[6] & 0);
        cmd[6] = tempBytes;
        cmd[7] = 0;
        return cmd;
    }

    /**
     * 生成用于加密数据包传输的r3key.
     *
     * @param ssid the ssid
     * @param pwd  the pwd
     * @param mac  the mac
     * @return 生成用于加密数据包传输的r3key
     * @throws SdkException the sdk exception
     */
    public static String computeR3Key(String ssid, String pwd, byte[] mac)
            throws SdkException {
        Logger.info("ssttrace", "getR3 ssid:" + ssid + " pwd:***" + " mac：" + ByteUtils3.bytesToHex(mac));
        // Hashes the SSID text, then the password, then the raw MAC bytes, and returns the 32-byte
        // digest as hex; getBytes uses the platform default charset.
        byte[] ssidAndPwd = (ssid + pwd).getBytes();

        byte[] datas = new byte[ssidAndPwd.length + mac.length];
        System.arraycopy(ssidAndPwd, 0, datas, 0, ssidAndPwd.length);
        System.arraycopy(mac, 0, datas, ssidAndPwd.length, mac.length);

        byte[] digest = Sha256Util.sha256(datas);
        return ByteUtils3.bytesToHex(digest);
    }
}
