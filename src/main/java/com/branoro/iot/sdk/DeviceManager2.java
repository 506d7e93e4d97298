/*
 * Process-wide registry of Device2 records, looked up by IP address or serial number, plus helpers
 * that reset a device's session state and react to a received key frame. The list is a
 * synchronized list, and each iteration is wrapped in synchronized(devices) because iterating such
 * a list requires the caller to hold its lock.
 */
package com.branoro.iot.sdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DeviceManager2 {

    public final List<Device2> devices;
    /**
     * Double-checked locking; volatile ensures other threads see a fully constructed instance.
     */
    private static volatile DeviceManager2 instance = null;
    private byte[] keyBuffer = new byte[16];

    private DeviceManager2() {
        devices = Collections.synchronizedList(new ArrayList<Device2>());
    }

    public static DeviceManager2 getInstance() {
        if (instance == null) {
            synchronized (DeviceManager2.class) {
                if (instance == null) {
                    instance = new DeviceManager2();
                }
            }
        }
        return instance;
    }

    public final Device2 findByIp(String ip) {
        if (!TextUtils.isEmpty(ip)) {
            synchronized (devices) {
                Iterator iterator = devices.iterator();
                Device2 device;
                // Returns the first device whose ip equals the argument, skipping null entries and
                // null addresses.
                do {
                    if (!iterator.hasNext()) {
                        return null;
                    }
                    device = (Device2) iterator.next();
                } while (device == null || device.ip == null || !ip.equals(device.ip));

                return device;
            }
        } else {
            Logger.info("ip is null");
            return null;
        }
    }

    /**
     * Returns the existing device for this ip, or registers a new one; returns null for an empty
     * ip.
     */
    public final Device2 getOrCreateByIp(String ip) {
        if (TextUtils.isEmpty(ip)) {
            Logger.info("Ip is null");
            return null;
        } else {
            Device2 device = findByIp(ip);
            if (device == null) {
                device = new Device2();
                device.setIp(ip);
                addDevice(device);
            }
            return device;
        }
    }

    public static void clearDevice(Device2 device) {
        if (device != null) {
            Logger.info("clearDevice ip:" + device.ip);
            // -1 % 65530 is -1 in Java, so the sequence is left at -1.
            device.setSequence(-1);
            device.setDeviceKey(null);
            device.clearHistory();
        } else {
            Logger.info("device == null");
        }
    }

    public static void clearDeviceSocket(Device2 device, SecureTcpSocket socket) {
        if (device != null) {
            Logger.info("clearDevice socket = " + socket);
            // The socket's TCP key is dropped before the device state is reset.
            TcpKeyManager.getInstance().clearTcpKeyBySocket(socket);
            clearDevice(device);
        } else {
            Logger.warn("device == null");
        }
    }

    public final void handleKeyFrame(Device2 device, byte[] keyBuffer) {
        if (device != null) {
            boolean fetchKey = true;
            String udpKey = ByteUtils3.bytesToHex(keyBuffer);
            // A null hex string, or a key equal to the manager's keyBuffer, skips the fetch and
            // clears keyNegotiated.
            if (udpKey != null && !Arrays.equals(this.keyBuffer, keyBuffer)) {
                // If the key matches the stored one, it is fetched only when not yet negotiated; a
                // different key is stored and then always fetched.
                if (udpKey.equals(device.udpKey)) {
                    fetchKey = !device.keyNegotiated;
                } else {
                    device.setUdpKey(udpKey);
                }

                if (fetchKey) {
                    TcpKeyManager.getInstance();
                    // The fetch needs both a non-empty serial number and a non-empty udpKey;
                    // otherwise nothing is requested.
                    if (device != null && device.sn != null && !device.sn.isEmpty() && device.udpKey != null && !device.udpKey.isEmpty()) {
                        Logger.warn("ssttmk", "getTokenAndK1FromCloud device:" + device + " sn:" + device.sn + " udpkey:" + device.udpKey);
                        TcpKeyManager.fetchUdpKeyFromCloud(device);
                    }
                }
            } else {
                device.setKeyNegotiated(false);
            }
        } else {
            Logger.info("device == null");
        }
    }

    public final Device2 findBySn(String sn) {
        if (!TextUtils.isEmpty(sn)) {
            Logger.warn("ssttmk", "getDeviceBySn sn:" + sn);
            synchronized (devices) {
                Iterator iterator = devices.iterator();
                Device2 device;
                // Same scan as findByIp, matching on sn instead.
                do {
                    if (!iterator.hasNext()) {
                        return null;
                    }
                    device = (Device2) iterator.next();
                } while (device == null || device.sn == null || !sn.equals(device.sn));

                return device;
            }
        } else {
            Logger.info("sn is null");
            return null;
        }
    }

    public final void addDevice(Device2 device) {
        synchronized (devices) {
            devices.add(device);
        }
    }
}
