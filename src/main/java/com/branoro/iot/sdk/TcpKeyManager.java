/*
 * Keeps per-socket TCP keys for LAN device sessions in tcpKeysBySocket, keyed by the socket's
 * hashCode. getKeyByTcpSocket returns a cached key or negotiates one through SstTcpKeyAgreement.
 * Only saveTcpKey stores a key, so a negotiated key must be saved before later lookups can find
 * it. clearTcpKeyBySocket drops the entry, and both it and saveTcpKey reset the socket's send and
 * receive counts. Static helpers fetch a device's keys from the cloud and derive a key from a
 * token.
 */
package com.branoro.iot.sdk;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class TcpKeyManager {

    public SstUdpKeyAgreement keyStore = new SstUdpKeyAgreement();
    private SstTcpKeyAgreement keyCipher;
    private ConcurrentHashMap<Integer, String> tcpKeysBySocket;
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile TcpKeyManager instance = null;
    /**
     * Passed to agreeWithKeyPair for a device that has not negotiated a key; nothing here assigns
     * it.
     */
    public KeyPair keyPair;


    private TcpKeyManager() {
        this.keyCipher = new SstTcpKeyAgreement();
        this.tcpKeysBySocket = new ConcurrentHashMap();
    }

    public static TcpKeyManager getInstance() {
        if (instance == null) {
            synchronized (TcpKeyManager.class) {
                if (instance == null) {
                    instance = new TcpKeyManager();
                }
            }
        }
        return instance;
    }

    public final String getKeyByTcpSocket(SecureTcpSocket socket) throws SdkException {
        String tcpKey = null;

        String lanDeviceIp = socket.getInetAddress().getHostAddress();
        int HashCode = socket.hashCode();
        Iterator iterator = this.tcpKeysBySocket.keySet().iterator();

        while (iterator.hasNext()) {
            Integer key = (Integer) iterator.next();
            if (key.intValue() == HashCode) {
                tcpKey = this.tcpKeysBySocket.get(key);
                break;
            }
        }

        // The device for the socket's remote IP is looked up and logged even when a cached key was
        // found.
        Device2 device = DeviceManager2.getInstance().findByIp(lanDeviceIp);
        Logger.debug("getKeyByTcpSocket device : " + device + " isGotR3:" + device.keyNegotiated);


        // With no cached key, a device with keyNegotiated set goes through agreeWithToken and any
        // other device through agreeWithKeyPair with keyPair. The result is returned without being
        // cached.
        if (tcpKey == null) {
            if (device.keyNegotiated)
                tcpKey = SstTcpKeyAgreement.agreeWithToken(device, socket);
            else {
                tcpKey = SstTcpKeyAgreement.agreeWithKeyPair(keyPair,device, socket);
            }
        }


        return tcpKey;
    }

    /**
     * Hashes the normalized hex token with SHA-256 and XORs the digest's first 16 bytes with its
     * last 16, returning the 16-byte result as hex. If hashing throws, it returns null. For
     * example, digest bytes 0x0F at index 0 and 0xF0 at index 16 give 0xFF as the first result
     * byte.
     */
    public static String decryptKey(String token) {
        String key = null;
        byte[] tt = ByteUtils3.hexToBytes(ByteUtils3.normalizeHex(token));
        byte[] output = null;

        try {
            output = Sha256Util.sha256(tt);
        } catch (SdkException e) {
            e.printStackTrace();
        }

        if (output != null) {
            byte[] iv = Arrays.copyOfRange(output, 0, 16);
            byte[] key2 = Arrays.copyOfRange(output, 16, 32);
            key = ByteUtils3.bytesToHex(ByteUtils3.xorBytes(iv, key2));
        }

        return key;
    }

    /**
     * Returns true only when the cloud token list holds an entry whose udpId equals device.udpKey.
     * That entry's key, token and udpId are then copied onto the device and keyNegotiated is set.
     * A null device, an empty sn or udpKey, a failed call or no match all return false and leave
     * the device untouched.
     */
    static boolean fetchUdpKeyFromCloud(Device2 device) {
        boolean found = false;
        if(device == null || TextUtils.isEmpty(device.sn) || TextUtils.isEmpty(device.udpKey)){
            Logger.verbose("udpKeyIdS.isEmpty()");
        }else {
            HttpCall httpCall1 = (new ApplianceApi())
                    .getToken(device.udpKey).execute(null);
            if (httpCall1.getResponse().isSuccess()) {
                Logger.verbose("sendToCloudBySDK isSuccess");
                TokenListResponse tokenResponse = (TokenListResponse) httpCall1.getResponse().data;

                Iterator iterator = tokenResponse.tokenlist.iterator();

                while (iterator.hasNext()) {
                    TokenListResponse.TokenEntry entry = (TokenListResponse.TokenEntry) iterator.next();
                    String tokenNO = entry.udpId;

                    if (device.udpKey.equals(tokenNO)) {
                        found = true;

                        device.setSessionKey(entry.key);
                        device.setCloudKey(entry.token);
                        device.setUdpKey(entry.udpId);
                        device.setKeyNegotiated(true);
                        break;
                    }
                }

                if (!found) {
                    Logger.verbose("sendToCloudBySDK abd udpKeyId");
                }
            } else {
                Logger.verbose("sendToCloudBySDK failed " + httpCall1.getResponse().serverCode + "--" + httpCall1.getResponse().message);
            }
        }

        return found;
    }


    /**
     * An empty key or null socket is ignored. Otherwise the key replaces any earlier one for that
     * hash and the socket's send and receive counts are set to -1.
     */
    public final void saveTcpKey(SecureTcpSocket socket, String tcpKey) {
        if (!TextUtils.isEmpty(tcpKey) && socket != null) {
            Integer HashCode = socket.hashCode();
            Logger.verbose( "保存秘钥soket = " + HashCode,"key = ***");
            this.tcpKeysBySocket.put(HashCode, tcpKey);
            resetSocketIndexes(socket);
        } else {
            Logger.debug("tcpKey == null || tcpKey.isEmpty() || socket == null");
        }
    }

    private static void resetSocketIndexes(SecureTcpSocket socket) {
        socket.setSendCount(-1);
        socket.setRecvCount(-1);
    }

    /**
     * Counts are reset only when an entry for the socket's hash existed; a null socket only logs.
     */
    public final void clearTcpKeyBySocket(SecureTcpSocket socket) {
        Integer HashCode;
        if (socket != null) {
            int lHashCode = socket.hashCode();

            Iterator iterator = this.tcpKeysBySocket.keySet().iterator();

            while (iterator.hasNext()) {
                Integer key = (Integer) iterator.next();
                Logger.debug("clearTcpKeyBySocket hashCode = " + key);
                if (key.intValue() == lHashCode) {
                    HashCode = key;
                    resetSocketIndexes(socket);
                    this.tcpKeysBySocket.remove(HashCode);
                    break;
                }
            }

        } else {
            Logger.debug("socket == null");
        }
    }
}
