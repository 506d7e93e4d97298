/*
 * Agrees a session key with a device over an already open TCP socket and records it per socket in
 * TcpKeyManager. Each entry point builds a request packet in one of two ways: from a key pair and
 * the device token, with a fresh random 32-byte k1, or from the device's cloud key, with k1 taken
 * from its session key. It then passes the packet to exchangeKeys, which sends it, reads the reply
 * and turns it into a hex key. When inputs are missing, either entry returns null without sending
 * anything.
 */
package com.branoro.iot.sdk;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * 基于TCP的密钥协商
 */
public final class SstTcpKeyAgreement {
    private KeyAgreement keyAgreement = new KeyAgreement();

    public static String agreeWithKeyPair(KeyPair keyPair, Device2 device, SecureTcpSocket tcpSocket) throws SdkException {
        byte[] token = ByteUtils3.hexToBytes(device.token);
        String sstKey = null;
        if (keyPair != null && keyPair.key != null && keyPair.token != null && token != null) {
            String k = KeyAgreement.computeR3Key(keyPair.key, keyPair.token, token);
            Logger.debug("doKeyAgree wifi String k computed");
            byte[] encryptedPacket = null;
            byte[] k1 = new byte[32];
            new SecureRandom().nextBytes(k1);
            encryptedPacket = KeyAgreement.buildEncryptedPacket(k1, k);

            sstKey = SstTcpKeyAgreement.exchangeKeys(encryptedPacket, k1, tcpSocket, device);
            TcpKeyManager.getInstance().saveTcpKey(tcpSocket, sstKey);
            Logger.debug("sstwzs", "doKeyAgree wifi key agreed");
        }
        return sstKey;
    }

    public static String agreeWithToken(Device2 device, SecureTcpSocket secureTcpSocket) throws SdkException {
        String sstKey = null;
        if (device == null) {
            Logger.warn("device is null");
        } else if (device.cloudKey == null) {
            Logger.warn("Token is null");
        } else {
            byte[] k1 = ByteUtils3.hexToBytes(device.sessionKey);
            Logger.warn(" sstwzs", "doKeyAgree  ip:" + device.ip + " udpid:" + device.udpKey);
            byte[] token = ByteUtils3.hexToBytes(device.cloudKey);
            byte[] encryptedPacket = KeyAgreement.prependHeader(token);
            if (encryptedPacket != null) {
                sstKey = SstTcpKeyAgreement.exchangeKeys(encryptedPacket, k1, secureTcpSocket, device);
                TcpKeyManager.getInstance().saveTcpKey(secureTcpSocket, sstKey);
            }
        }
        return sstKey;
    }

    private static String exchangeKeys(byte[] encryptedPacket,
                                       byte[] k1,
                                       SecureTcpSocket tcpSocket,
                                       Device2 device) throws SdkException {
        try {
            tcpSocket.getOutputStream().write(encryptedPacket);
            // The 5 s timeout is set after the write, so it governs only the reads below.
            tcpSocket.setSoTimeout(5000); // milliseconds
            Logger.info("getKeyTcp 0 start tcpSocket:" + tcpSocket);
            Logger.info("getKeyTcp data sent");
            byte[] data = new byte[128];
            // Reads up to 72 bytes, over as many reads as the reply's TCP segments take.
            int len = DeviceSocket.readFully(tcpSocket.getInputStream(), data, 0, 72);
            Logger.debug("sstwzs","getKeyTcp 1  len:"+len);
            // A reply shorter than 72 bytes fails with code 11; e.g. a stream that ends after 40
            // bytes.
            if (len < 72) {
                throw new SdkException(11);
            }
            byte[] keyBytes = new PacketHandler().handleTcpPacket(Arrays.copyOfRange(data, 0, len), device, tcpSocket, k1);
            return ByteUtils3.bytesToHex(keyBytes);
        } catch (SocketException e) {
            sleepAfterFailure();
            Logger.warn("getKeyTcp KEYAGREEMENT_FAIL tcpSocket:" + tcpSocket);
            throw new SdkException(11);
        } catch (IOException sstException) {
            if (sstException instanceof SdkException) {
                Logger.warn("getKeyTcp SstException：" + ((SdkException) sstException).errorCode + " tcpSocket:" + tcpSocket);
                sleepAfterFailure();
                throw new SdkException(((SdkException) sstException).errorCode);
            } else if (sstException instanceof SocketTimeoutException) {
                Logger.warn("getKeyTcp RECVTIMEOUT tcpSocket:" + tcpSocket);
                throw new SdkException(113);
            } else {
                Logger.warn("Write or Read failed in SstTcpKeyAgreement" + sstException);
                throw new SdkException(111);
            }
        }
    }

    /**
     * Blocks the calling thread for 3 s after a socket failure or an SdkException. An interrupt
     * ends the pause early and is only printed.
     */
    private static void sleepAfterFailure() {
        Logger.info("mySleep 3000");
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
