/*
 * Decodes incoming protocol frames and builds outgoing headers. A frame starts with 0x83 0x70,
 * bytes 2-3 carry a big-endian length, and byte 5 holds the command in its low nibble and the
 * padding count in its high nibble. PacketLayout slices out header, payload, hash and, for UDP, a
 * 16-byte tail. The UDP and TCP handlers decrypt with keys from DeviceManager2 or TcpKeyManager
 * and recompute SHA-256 over header plus plaintext. They also check the 2-byte count that starts
 * the plaintext and clear device or socket keys on failures. buildHeader and encodeCount produce
 * the matching fields for SecureUdpSocket.
 */
package com.branoro.iot.sdk;

import android.annotation.SuppressLint;

import java.net.DatagramPacket;
import java.util.Arrays;

/**
 * SST协议Tcp和Udp数据包的处理
 */
public final class PacketHandler {
    public final byte[] magicBytes = {(byte) 0x83, 0x70};

    /* 持有device */ public DeviceManager2 deviceManager;

    public PacketHandler() {
        deviceManager = DeviceManager2.getInstance();

    }

    /**
     * 校验数据包是否以SST协议头开始
     *
     * @param multicastBuf the multicast buf
     * @return true, if valid
     */
    public final boolean isValidPacket(byte[] multicastBuf) {
        boolean isValidPacket = false;
        // The do/while(false) block lets break exit early; the result is true only for a non-null
        // buffer of at least 2 bytes that ByteUtils3.arrayEquals accepts against the magic.
        do {
            if (multicastBuf == null //
                    || multicastBuf.length < 2 //
                    || !ByteUtils3.arrayEquals(magicBytes, multicastBuf)) {
                // 数据包不合法
                break;
            }
            isValidPacket = true;
        } while (false);
        return isValidPacket;
    }

    /**
     * 处理udp报文.
     *
     * @param recvPacket the recv packet
     * @return true, if successful
     * @throws SdkException the sdk exception
     */
    @SuppressLint("NewApi")
    public final boolean handleUdpPacket(DatagramPacket recvPacket) throws SdkException {
        // Trims the buffer to the bytes actually received; for a datagram shorter than 2 bytes
        // copyOfRange pads magic with zeros, so it takes the legacy branch.
        byte[] datas = Arrays.copyOfRange(recvPacket.getData(), 0, recvPacket.getLength());
        byte[] magic = Arrays.copyOfRange(datas, 0, 2);
        boolean success = false;
        String deviceIp = recvPacket.getAddress().getHostAddress();
        Device2 device = deviceManager.findByIp(deviceIp);
        // An unknown sender IP gets a device record created so the flags set below have a target.
        if (device == null) {
            device = deviceManager.getOrCreateByIp(deviceIp);
        }
        if (!Arrays.equals(magic, ByteUtils3.hexToBytes("8370"))) {
            //旧的协议
            if (SdkFlags.enabled) {
                device.setEncrypted(true);
                recvPacket.setData(datas);

                success = true;
            }
        } else {
            device.setEncrypted(false);
            // compose standard ssh format
            PacketLayout layout = new PacketLayout("udp");
            byte[] header = layout.getHeader(datas);
            // The command is the low nibble of header byte 5; 0x0f marks a key frame, and anything
            // else is treated as encrypted data.
            byte sshCmd = (byte) (header[5] & 0x0f);
            // A UDP layout always has a 16-byte tail, which is copied out here and handed to
            // handleKeyFrame for key frames.
            byte[] reserved = layout.tailLength == 0 ? null : new byte[16]; // 16

            if (layout.tailLength != 0) { // 16
                System.arraycopy(datas, datas.length - layout.tailLength, //
                        reserved, 0, layout.tailLength); // reserved
            }

            if (datas.length > 8 && isValidPacket(datas)) {
                byte[] payload, sigNew;

                if ((sshCmd & 0x000f) == 0x0f) {
                    // the key frame. ssh_cmd == 0x0f
                    payload = layout.getCipherPayload(datas);
                    // A key-frame body reading ERROR drops the device's keys and fails with 114;
                    // otherwise the body after the 8-byte header, minus the tail, replaces the
                    // packet data without decryption.
                    if ("ERROR".equals(new String(payload))) {
                        //清除加密key
                        DeviceManager2.clearDevice(device);
                        throw new SdkException(114);
                    }
                    //自动更新加密的key
                    deviceManager.handleKeyFrame(device, reserved);
                    recvPacket.setData(payload);

                } else {
                    // A missing device key fails with 213, the same code AesUtil.decrypt uses for
                    // an invalid key.
                    String keyHex = deviceManager.findByIp(deviceIp).deviceKey;
                    if (keyHex == null) {
                        //非法key
                        throw new SdkException(213);
                    }
                    // The ciphertext sits between the 6-byte header and the 32-byte hash plus
                    // 16-byte tail, e.g. a 70-byte datagram holds 70 - 6 - 32 - 16 = 16 cipher
                    // bytes.
                    payload = layout.getPayload(datas);
                    byte[] decrypted = AesUtil.getInstance().decryptWithKey(payload, keyHex);

                    // The first two decrypted bytes are a big-endian count, stored on the device
                    // here before the hash and sequence checks below.
                    int count = PacketLayout.parseCount(decrypted);
                    device.setSequence(count);

                    byte[] sigOrigin = layout.getHash(datas);
                    // Rebuilds header, plaintext and received hash in that order, so verifyHash
                    // can recompute SHA-256 over everything except the last 32 bytes.
                    sigNew = new byte[6 + decrypted.length + Sha256Util.HASH_LEN];
                    System.arraycopy(header, 0, sigNew, 0, // header
                            header.length);
                    // decrypted
                    System.arraycopy(decrypted, 0, sigNew, //
                            header.length, decrypted.length);
                    // append hash for verify
                    System.arraycopy(sigOrigin, 0, sigNew, //
                            header.length + decrypted.length, Sha256Util.HASH_LEN);
                    // int padding length
                    int paddedLen = PacketLayout.getPaddingLength(datas);

                    // Drops the 2-byte count and the trailing padding given by the high nibble of
                    // byte 5; e.g. 16 decrypted bytes with padding 4 keep bytes 2 to 12, ten bytes
                    // of data.
                    byte[] plainText = Arrays.copyOfRange(decrypted, 2, decrypted.length - paddedLen);
                    Logger.debug("udpPacketAnalyze Ip " + deviceIp + " plainText:" + ByteUtils3.bytesToHex(plainText));

                    recvPacket.setData(plainText);
                    byte[] count2 = new byte[2];
                    System.arraycopy(sigNew, 2, count2, 0, 2);
                    // Header bytes 2-3 are reduced by the tail length before hashing, e.g. 0x0046
                    // becomes 0x0036; the sender's hash must cover this reduced value.
                    int count3 = (count2[1] & 0x000000ff) | ((count2[0] << 8) & 0xff00);

                    int count4 = count3 - layout.tailLength; // 减少数据reserved 16Bytes
                    count2[0] = (byte) ((count4 >> 8) & 0xFF);
                    count2[1] = (byte) (count4 & 0xFF);
                    System.arraycopy(count2, 0, sigNew, 2, count2.length);

                    boolean verified = Sha256Util.verifyHash(sigNew);
                    if (!verified) {
                        Logger.info("Attention：UdpData is modified!!!");
                        throw new SdkException(331);
                    }

                    // A count rejected by recordSequence clears the device's keys and fails with
                    // 35.
                    if (!device.recordSequence(count)) {
                        //清除加密key
                        DeviceManager2.clearDevice(device);
                        Logger.info("Attention：UdpData's count is wrong!!!");
                        throw new SdkException(35);
                    }
                }
                success = true;
            } else {
                // Frames with the magic but only 8 bytes or fewer, or that fail isValidPacket,
                // fail with 214.
                throw new SdkException(214);
            }
        }
        return success;
    }

    /**
     * 描述：TCP协议公共处理
     * sstBuf：原始数据报文
     * mDevice：设备对象
     * socket：socket
     * k1KeyBuf：加密密钥
     *
     * @param sstBuf   the sst buf
     * @param mDevice  the m device
     * @param socket   the socket
     * @param k1KeyBuf the k 1 key buf
     * @return 返回处理后的数据报文 tcp buffer
     * @throws SdkException the sdk exception
     */
    @SuppressLint("NewApi")
    public final byte[] handleTcpPacket(byte[] sstBuf, Device2 mDevice, SecureTcpSocket socket, byte[] k1KeyBuf) throws SdkException {
        byte[] tcpBuf = null;

        // Devices flagged encrypted get their buffer back unchanged when SdkFlags.enabled is set,
        // and null otherwise; encryptType 0 also passes through unchanged.
        if (mDevice.encrypted) {
            if (!SdkFlags.enabled) {
                sstBuf = null;
            }
        } else if (mDevice.encryptType == 0) {//路由器不需要处理
            Logger.debug("socket = " + socket.hashCode() + "device: " + mDevice.ip + "is DEVICE_STATUS_AP");//路由器不做处理
        } else {
            if (!isValidPacket(sstBuf)) {
                throw new SdkException(214);
            }
            // 0x0f is the cmd of key-agreement
            if ((sstBuf[5] & 0x0f) == 0x0f) {
                // TCP layouts have no tail, so a key frame's payload is everything after byte 8; a
                // payload reading ERROR clears the socket's keys and fails with 114, and any other
                // payload is returned undecrypted.
                sstBuf = new PacketLayout("tcp").getCipherPayload(sstBuf);
                if ("ERROR".equals(new String(sstBuf))) {
                    Logger.info("socket: " + socket.hashCode() + " ERROR");
                    //清除加密key
                    DeviceManager2.clearDeviceSocket(mDevice, socket);
                    throw new SdkException(114);
                }
            } else {
                // Data commands need more than the 8 header bytes; shorter buffers fail with 500.
                if (sstBuf.length <= 8) {
                    Logger.info("socket: " + socket.hashCode() + " 数据包长度问题, sstBuf.length="
                            + sstBuf.length);
                    throw new SdkException(500);
                }
                // Command 1 is the key-agreement response; it needs k1KeyBuf as the AES key and
                // returns null without it.
                if ((sstBuf[5] & 0x0f) == 1) {
                    Logger.info("socket: " + socket.hashCode() + " SstSetting.RESPONSE_CMD");
                    // second
                    // key agreement
                    if (k1KeyBuf == null) {
                        tcpBuf = null;
                        Logger.warn("k1 is null, ip: " + mDevice.ip
                                + "socket hashCode: = " + socket.hashCode());
                    } else {
                        KeyAgreement keyAgr = new KeyAgreement();
                        final String ECCK2_HASH = ByteUtils3.bytesToHex(k1KeyBuf);
                        Logger.info("kagreement", "收到的Tcp报文为：" + ByteUtils3.bytesToHex(sstBuf));
                        final int CIPHERTEXT_INDEX = 8;
                        // the length of the payload is single block(32).
                        final int ENCTYPTED_MSG_LENGTH = CIPHERTEXT_INDEX + Sha256Util.HASH_LEN;
                        // The layout is 8 header bytes, ciphertext and a 32-byte hash; hashTail
                        // starts at index 40, so the check assumes one 32-byte block, as in a
                        // 72-byte frame.
                        byte[] ciphertext = Arrays.copyOfRange(sstBuf, CIPHERTEXT_INDEX, sstBuf.length - Sha256Util.HASH_LEN);
                        byte[] plaintText = AesUtil.decrypt(ciphertext, ByteUtils3.hexToBytes(ECCK2_HASH));
                        Logger.info("kagreement", "收到的明文长度为：" + plaintText.length);

                        byte[] hashTail = Arrays.copyOfRange(sstBuf, ENCTYPTED_MSG_LENGTH, sstBuf.length);

                        // Holds the plaintext followed by the received hash for verifyHash; on
                        // success the result is ByteUtils3.xorBytes of k1KeyBuf and the plaintext.
                        byte[] hashMsg = new byte[64];
                        System.arraycopy(plaintText, 0, hashMsg, 0, plaintText.length);
                        System.arraycopy(hashTail, 0, hashMsg, plaintText.length, Sha256Util.HASH_LEN);
                        // validate the hash
                        if (Sha256Util.verifyHash(hashMsg)) {
                            Logger.info("kagreement", "tcp hash校验成功");
                            tcpBuf = ByteUtils3.xorBytes(k1KeyBuf, plaintText);
                        } else {
                            Logger.info("kagreement", "tcp hash校验失败");
                            tcpBuf = null;
                            throw new SdkException(115);
                        }
                    }
                } else if ((sstBuf[5] & 0x0f) == 3) {
                    Logger.info("socket: " + socket.hashCode() + " SstSetting.TCP_DATA_CMD");
                    // Command 3 is data encrypted with a per-socket key from TcpKeyManager; with
                    // no key for this socket the method returns null.
                    TcpKeyManager keyManager = TcpKeyManager.getInstance();
                    String tcpKey = keyManager.getKeyByTcpSocket(socket);
                    if (tcpKey == null) {
                        tcpBuf = null;
                        Logger.warn("key is null, ip: " + mDevice.ip
                                + "socket hashCode: = " + socket.hashCode());
                    } else {
                        // third communication
                        PacketLayout layout = new PacketLayout("tcp");
                        // The payload is bytes 6 to length-32, and the hash is the last 32 bytes.
                        byte[] packetBuf = layout.getPayload(sstBuf);
                        byte[] decrypted = AesUtil.getInstance().decryptWithKey(packetBuf, tcpKey);

                        byte[] header = layout.getHeader(sstBuf);

                        byte[] sigOrigin = layout.getHash(sstBuf);
                        byte[] sigNew = new byte[Sha256Util.HASH_LEN + header.length + decrypted.length];
                        System.arraycopy(header, 0, sigNew, 0, header.length);
                        System.arraycopy(decrypted, 0, sigNew, header.length, decrypted.length);
                        System.arraycopy(sigOrigin, 0, sigNew, header.length + decrypted.length, Sha256Util.HASH_LEN);
                        int count = PacketLayout.parseCount(decrypted);

                        boolean verified = Sha256Util.verifyHash(sigNew);
                        if (!verified) {
                            Logger.info("socket: " + socket.hashCode() + "Attention:TcpData is modified!!!");
                            //清除加密key
                            DeviceManager2.clearDeviceSocket(mDevice, socket);
                            tcpBuf = null;
                            throw new SdkException(332);
                        } else {
                            // validate the key for successful
                            // communication
                            socket.setRecvCount(socket.recvCount + 1);
                            // recvCount is first advanced, modulo 65535. The peer's count must
                            // then be at least recvCount, or exactly 0 once recvCount reaches
                            // 65534, to allow wrap-around. E.g. recvCount 5 becomes 6, so counts
                            // of 6 or more pass, while 5 clears the socket's keys and fails with
                            // 34.
                            boolean valid = socket.recvCount == 65534 && count == 0;
                            if (valid || count >= socket.recvCount) {
                                valid = true;
                            } else {
                                valid = false;
                            }
                            Logger.debug("socket: " + socket.hashCode() + " RecvCount = " + count
                                    + " vs socket getRecvCount() = " + socket.recvCount);
                            if (!valid) {//replay攻击
                                //清除加密key
                                DeviceManager2.clearDeviceSocket(mDevice, socket);
                                tcpBuf = null;
                                Logger.info("Attention:TcpData occur replay attack!!!, recvCount = " + count + " socket getRecvCount() = " + socket.recvCount);
                                throw new SdkException(34);
                            } else {
                                // An accepted count becomes the new recvCount, then the count and
                                // padding bytes are stripped as in the UDP path.
                                socket.setRecvCount(count);
                                // int padding length
                                int paddedLen = PacketLayout.getPaddingLength(sstBuf);
                                tcpBuf = Arrays.copyOfRange(decrypted, 2, decrypted.length - paddedLen);
                            }
                        }
                    }
                }
                // Any command other than 1, 3 or 0x0f leaves tcpBuf null, so the method returns
                // null for it.
                sstBuf = tcpBuf;
            }
        }
        return sstBuf;
    }

    /**
     * 生成SST报文头.
     *
     * @param data the data
     * @return the byte [ ]
     */
    public final byte[] buildHeader(byte[] data) {
        byte[] fill = new byte[2];
        fill[0] = 32;
        byte[] cmd = new byte[6];
        int sstLen;
        // 计算报文总长度
        if ((data.length + 2) % 16 == 0) {
            // The total is 30 plus the count-plus-data length rounded up to 16: 10 data bytes give
            // 12, rounded to 16, so 46.
            sstLen = 30 + (data.length + 2) / 16 * 16;
        } else {
            sstLen = 30 + ((data.length + 2) / 16 + 1) * 16;
        }
        byte[] packetLen = new byte[2];
        packetLen[0] = (byte) ((sstLen >> 8) & 0xFF); // high byte
        packetLen[1] = (byte) ((sstLen) & 0xFF); // low-byte

        // 组装SST协议
        System.arraycopy(magicBytes, 0, cmd, 0, magicBytes.length);
        System.arraycopy(packetLen, 0, cmd, magicBytes.length, packetLen.length);
        System.arraycopy(fill, 0, cmd, magicBytes.length + packetLen.length, fill.length);

        // 填充随机长度byte
        byte tempBytes = 0, rl = 0;
        // Byte 5 gets the padding count in its high nibble and command 6 in its low nibble. 10
        // data bytes give 16 - 12 = 4, so byte 5 is 0x46. 14 data bytes give 16, whose shift
        // overflows the byte to 0, so byte 5 is 0x06, matching padToBlockSize adding nothing.
        rl = (byte) (16 - (data.length + 2) % 16); // 随机数据长度.
        rl = (byte) (rl << 4); // 将长度左移4位,与rl低4位组合.
        rl = (byte) (rl & 0xf0);
        tempBytes = 6; // SST CMD
        tempBytes = (byte) (tempBytes | rl);
        cmd[5] = (byte) (cmd[5] & 0);
        cmd[5] = tempBytes;
        return cmd;
    }

    /**
     * 将计数编码为两个字节
     *
     * @param count the count
     * @return the byte [ ]
     */
    public static byte[] encodeCount(int count) {
        byte[] b = new byte[2];
        // Keeps only the low 16 bits, big-endian, e.g. 258 becomes 0x01 0x02;
        // PacketLayout.parseCount reads them back the same way.
        b[0] = (byte) ((count >> 8) & 0xFF); // high byte
        b[1] = (byte) (count & 0xFF); // low-byte
        return b;
    }
}
