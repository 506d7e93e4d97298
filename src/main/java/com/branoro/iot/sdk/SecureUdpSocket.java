/*
 * DatagramSocket that, when encryptionEnabled is set, wraps each unicast payload before sending. A
 * 2-byte device sequence count is prepended and the result padded to 16 bytes. SHA-256 is taken
 * over the header plus padded plaintext, and the padded plaintext is AES-encrypted with the device
 * key, giving header, ciphertext and hash. A missing key is first negotiated through
 * SstUdpKeyAgreement. receive hands every datagram to PacketHandler.handleUdpPacket, which
 * replaces the data with plaintext or throws.
 */
package com.branoro.iot.sdk;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

/**
 * 对UDP通讯的数据包进行处理，
 * 会对发送数据加密和对接收数据解密。
 */
public final class SecureUdpSocket extends DatagramSocket {
    public boolean encryptionEnabled; // 是否使用加密
    private PacketHandler packetHandler;

    public SecureUdpSocket() throws SocketException {
        packetHandler = new PacketHandler();
    }

    public SecureUdpSocket(int port) throws SocketException {
        super(port);
        packetHandler = new PacketHandler();
    }

    @Override
    public final void send(DatagramPacket sendPacket) throws IOException {
        if (sendPacket == null || sendPacket.getData() == null) {
            throw new NullPointerException("Data in packet is null");
        }
        if (encryptionEnabled) { // 对发送数据进行加密
            InetAddress ip = sendPacket.getAddress();
            if (ip != null) {
                PacketHandler handler = packetHandler;
                byte[] encryptBuf = sendPacket.getData();
                String deviceIp = ip.getHostAddress();
                int port = sendPacket.getPort();
                // Packets to the limited broadcast address keep their data unchanged.
                if (!"255.255.255.255".equals(deviceIp)) { // 广播包不加密
                    Device2 device = handler.deviceManager.findByIp(deviceIp);
                    // A device without a record or token fails with 22224 before its sequence is
                    // touched.
                    if (device == null || device.token == null) {
                        throw new SdkException(22224);
                    }
                    int length = encryptBuf.length;
                    byte[] countedBuf = new byte[length + 2];
                    // The sequence is advanced before encoding, so a device at sequence 0 sends
                    // count 1; encodeCount keeps only its low 16 bits.
                    device.setSequence(device.sequence + 1);
                    byte[] countBytes = PacketHandler.encodeCount(device.sequence);
                    Logger.info("Sstcount", "" + device.sequence);
                    System.arraycopy(countBytes, 0, countedBuf, 0, 2);
                    System.arraycopy(encryptBuf, 0, countedBuf, 2, length);
                    // The header is built from the data length without the count; buildHeader adds
                    // the 2 count bytes itself, so its padding nibble matches what padToBlockSize
                    // adds to countedBuf.
                    byte[] header = handler.buildHeader(encryptBuf);
                    if (device.encrypted) {
                        if (!SdkFlags.enabled) {
                            encryptBuf = null;
                        }
                    } else {
                        TcpKeyManager keyManager = TcpKeyManager.getInstance();
                        String key;
                        // The key comes from the device's deviceKey. When that is absent, the key
                        // is negotiated by token if keyNegotiated is set, and otherwise with
                        // TcpKeyManager's keyPair; ending up with no key fails with 11.
                        if (!deviceIp.isEmpty() && port >= 0) {
                            Device2 target = DeviceManager2.getInstance().findByIp(deviceIp);
                            key = target.deviceKey;
                            if (key == null) {
                                if (target != null && port >= 0) {
                                    if (target.keyNegotiated) {
                                        Logger.debug("isGotR3 = true, 通过token秘钥协商");
                                        key = SstUdpKeyAgreement.agreeWithToken(target, port);
                                    } else {
                                        Logger.debug("isGotR3 = false, 通过默认秘钥协商");
                                        key = SstUdpKeyAgreement.agreeWithKeyPair(keyManager.keyPair, target, port);
                                    }
                                } else {
                                    key = null;
                                }
                            }
                        } else {
                            Logger.info("Error: ip.isEmpty() || port < 0 ");
                            key = null;
                        }
                        if (key == null) {
                            throw new SdkException(11);
                        }
                        AesUtil.getInstance();
                        // With 10 data bytes, countedBuf is 12, padded is 16, the hash input is
                        // 22, the ciphertext is 16, and the frame sent is 6 + 16 + 32 = 54 bytes.
                        byte[] padded = AesUtil.padToBlockSize(countedBuf);
                        // 报文头 + 明文用于计算hash
                        byte[] hashInput = new byte[padded.length + 6];
                        System.arraycopy(header, 0, hashInput, 0, 6);
                        System.arraycopy(padded, 0, hashInput, 6, padded.length);
                        byte[] hash = Sha256Util.sha256(hashInput);
                        byte[] encrypted = AesUtil.encrypt(padded, ByteUtils3.hexToBytes(key));
                        encryptBuf = new byte[encrypted.length + 6 + hash.length];
                        System.arraycopy(header, 0, encryptBuf, 0, 6);
                        System.arraycopy(encrypted, 0, encryptBuf, 6, encrypted.length);
                        System.arraycopy(hash, 0, encryptBuf, encrypted.length + 6, hash.length);
                    }
                }
                sendPacket.setData(encryptBuf);
            }
        }

        super.send(sendPacket);
    }

    @Override
    public final void receive(DatagramPacket recvPacket) throws IOException {
        if (recvPacket == null) {
            throw new NullPointerException("recvPacket is null");
        }

        // When handleUdpPacket returns false, for a legacy frame with SdkFlags off, receive still
        // returns normally with the raw bytes in the packet; failures surface as SdkException.
        super.receive(recvPacket);
        packetHandler.handleUdpPacket(recvPacket);
    }
}
