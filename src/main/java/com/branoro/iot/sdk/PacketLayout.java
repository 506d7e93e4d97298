package com.branoro.iot.sdk;

/**
 * SST协议报文分割处理
 */
public final class PacketLayout {
    /* headerLength,第一层特定长度的包头 */
    private static final int headerLength = 6;
    /**
     * 16 for "udp", 0 for any other protocol string.
     */
    int tailLength = 0; // PacketLayout 包头header 数据body 第一层尾部tail(UDP)

    public PacketLayout(String protocol) {
        if ("udp".equals(protocol)) {
            tailLength = 16; // 尾部长度16
        }
    }

    /**
     * 获取数据报文payload
     *
     * @param packetDatas the packet datas
     * @return the payload
     */
    protected final byte[] getPayload(byte[] packetDatas) {
        // The payload runs from offset 6 to the hash, excluding the trailer; the count and filler
        // are still inside.
        int size = packetDatas.length - Sha256Util.HASH_LEN - tailLength - headerLength;
        byte[] payloads = new byte[size];
        System.arraycopy(packetDatas, headerLength, payloads, 0, size);
        return payloads;
    }

    /**
     * 获取数据报文加密数据密文段.
     *
     * @param tcpBuf the tcp buf
     * @return the cipher payload
     */
    protected final byte[] getCipherPayload(byte[] tcpBuf) {
        // Starts after 8 bytes and runs to the trailer, so any hash stays in the result.
        int cipherLength = tcpBuf.length - tailLength - headerLength - 2;
        byte[] cipherText = new byte[cipherLength];
        System.arraycopy(tcpBuf, headerLength + 2, cipherText, 0, cipherLength);
        return cipherText;
    }

    /**
     * 获取数据报文的头部
     *
     * @param tcpBuf the tcp buf
     * @return the head
     */
    protected static byte[] getHeader(byte[] tcpBuf) {
        byte[] header = new byte[headerLength];
        System.arraycopy(tcpBuf, 0, header, 0, headerLength);
        return header;
    }

    /**
     * 获取数据报文的hash值
     *
     * @param tcpBuf the tcp buf
     * @return the hash
     */
    protected final byte[] getHash(byte[] tcpBuf) {
        byte[] hash = new byte[Sha256Util.HASH_LEN];
        // The hash is the 32 bytes just before the trailer.
        int startIndex = tcpBuf.length - tailLength - Sha256Util.HASH_LEN;
        System.arraycopy(tcpBuf, startIndex, hash, 0, Sha256Util.HASH_LEN);
        return hash;
    }

    /**
     * 获取数据填充长度
     *
     * @param multicastBuf the multicast buf
     * @return the padding length
     */
    protected static int getPaddingLength(byte[] multicastBuf) {
        // The high nibble of byte 5 gives a value from 0 to 15.
        byte paddedLen = multicastBuf[5];
        short firstFour = (byte) (paddedLen >> 4 & 0x0f);
        return (byte) firstFour;
    }

    /**
     * 解析计数
     *
     * @param udpBuf the udp buf
     * @return the int
     */
    protected static int parseCount(byte[] udpBuf) {
        byte[] count = new byte[2];
        System.arraycopy(udpBuf, 0, count, 0, count.length);

        // count
        int sshCount = (count[1] & 0x000000ff) | ((count[0] << 8) & 0xff00);
        return sshCount;
    }
}
