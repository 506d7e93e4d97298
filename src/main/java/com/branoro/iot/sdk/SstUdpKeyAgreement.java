/*
 * Agrees a device key over UDP and stores it on the device with setDeviceKey. The request packet
 * comes either from a key pair plus the device token, with a fresh random 32-byte k1, or from the
 * cloud key, with k1 taken from the session key. exchangeKeys sends the packet from an ephemeral
 * socket and waits on that same socket for the device's reply. It then checks the reply and XORs
 * k1 with the decrypted k2 to form the hex key; failures surface as SdkException codes.
 */
package com.branoro.iot.sdk;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;

/**
 * 基于UDP的密钥协商
 */
public final class SstUdpKeyAgreement {
    private KeyAgreement keyAgreement = new KeyAgreement();

    public static String agreeWithKeyPair(KeyPair keyPair, Device2 device, int port) throws SdkException {
        byte[] token = ByteUtils3.hexToBytes(device.token);
        String k = KeyAgreement.computeR3Key(keyPair.key, keyPair.token, token);

        byte[] k1 = new byte[32];
        new SecureRandom().nextBytes(k1);
        byte[] encryptedPacket = KeyAgreement.buildEncryptedPacket(k1, k);
        String deviceKey = exchangeKeys(encryptedPacket, device, port, k1);
        device.setDeviceKey(deviceKey);
        return deviceKey;
    }

    public static String agreeWithToken(Device2 device, int port) throws SdkException {
        // Without a cloud key nothing is sent and null is returned, leaving the device key
        // untouched.
        if (device.cloudKey == null) {
            Logger.warn("Token is null");
            return null;
        }

        String deviceKey;

        // 客户端得到sessionKey后，进行 sst的密钥协商
        byte[] k1 = ByteUtils3.hexToBytes(device.sessionKey);

        byte[] token = ByteUtils3.hexToBytes(device.cloudKey);
        byte[] encryptedPacket = KeyAgreement.prependHeader(token);
        deviceKey = exchangeKeys(encryptedPacket, device, port, k1);
        device.setDeviceKey(deviceKey);
        return deviceKey;
    }

    private static String exchangeKeys(byte[] encryptedPacket,
                                       Device2 device,
                                       int port,
                                       byte[] k1)
            throws SdkException {
        // A null packet, e.g. when prependHeader returns null, yields null, which agreeWithToken
        // then stores on the device.
        if (encryptedPacket == null) {
            return null;
        }
        String deviceIp = device.ip;

        DatagramSocket sendSocket = null;
        // A value of -1 marks that the send did not complete. The finally block closes the socket
        // only in that case, so after a good send it stays open for receiving.
        int clientPort = -1;
        try {
            sendSocket = new DatagramSocket();
            DatagramPacket packet = new DatagramPacket(encryptedPacket, encryptedPacket.length,
                    InetAddress.getByName(deviceIp), port);
            sendSocket.send(packet);
            // The port is read once the request is sent; the same socket then receives the reply.
            clientPort = sendSocket.getLocalPort();
        } catch (UnknownHostException e) {
            Logger.warn("KeyAgreement failed in SstUdpKeyAgreement:" + e.getMessage());
            throw new SdkException(112);
        } catch (IOException e) {
            Logger.warn("Udp Send failed in SstUdpKeyAgreement:" + e);
            throw new SdkException(111);
        } finally {
            if (sendSocket != null && clientPort == -1) {
                sendSocket.close();
            }
        }

        // Receive the reply on the same local port the request was sent from
        DatagramSocket recvSocket = null;
        try {
            // Setting the timeout on the reused socket can fail. That case gives code 112.
            recvSocket = sendSocket;
            recvSocket.setSoTimeout(5000); // milliseconds
        } catch (SocketException e) {
            recvSocket.close();
            throw new SdkException(112);
        }
        try {
            byte[] data = new byte[128];
            DatagramPacket packet = new DatagramPacket(data, data.length);
            Date start = new Date();
            // Packets from other addresses are skipped. Each receive waits at most 5 s, and after
            // a skipped packet the loop gives up with 113 once more than 5000 ms have passed since
            // start, so a stream of foreign packets cannot keep it waiting indefinitely.
            while (true) {
                recvSocket.receive(packet);
                if (deviceIp.equals(packet.getAddress().getHostAddress())) {
                    break;
                } else {
                    long elapsed = new Date().getTime() - start.getTime();
                    if (elapsed > 5000) {
                        throw new SdkException(113);
                    }
                }
            }
            byte[] data1 = Arrays.copyOfRange(packet.getData(), 0, packet.getLength());
            if (data1.length < 16 + 8) {
                throw new SdkException(11);
            }
            // The middle slice lies between an 8-byte head and a 16-byte tail; e.g. a 56-byte
            // reply gives a keyLength of 32, copied from bytes 8 to 39. A reply under 24 bytes has
            // already failed with 11.
            int keyLength = data1.length - 16 - 8;

            byte[] dt = new byte[keyLength];
            System.arraycopy(data1, 8, dt, 0, keyLength);

            // A middle slice reading ERROR clears the device key and fails with 114 before the
            // byte at index 5 is checked for the value 1.
            if ("ERROR".equals(new String(dt))) {
                device.setDeviceKey(null);
                throw new SdkException(114);
            }

            if (data1[5] != 1) {
                throw new SdkException(110);
            }
            byte[] k2 = KeyAgreement.decryptUdpResponse(packet, ByteUtils3.bytesToHex(k1));
            byte[] key = ByteUtils3.xorBytes(k1, k2);
            String lSstKey = ByteUtils3.bytesToHex(key);

            Logger.warn("sstwzs", "getKey done");
            return lSstKey;
        } catch (SocketException e) {
            Log.i("kagreement", "In SstUdpKeyAgreement:" + e);
            throw new SdkException(11);
        } catch (IOException e) {
            Log.i("kagreement", "In SstUdpKeyAgreement:" + e);
            if (e instanceof SdkException) {
                throw new SdkException(((SdkException) e).errorCode);
            } else if (e instanceof SocketTimeoutException) {
                throw new SdkException(113);
            } else {
                throw new SdkException(111);
            }
        } finally {
            recvSocket.close();
        }
    }
}
