/*
 * Keeps every known device by SN in a DeviceRecord that holds the stored info, the last parsed
 * state and the LAN channel, plus a map from device ID to SN for lookups by ID. Both maps are
 * guarded by the instance monitor, and the listener classes lock the same object. start clears
 * both maps and subscribes to scan results before it starts the scanner, so devices added before
 * start are lost. stop unsubscribes, stops scanning, then disconnects and drops every device.
 * Changes to device info are written to the device store.
 */
package com.branoro.iot.sdk;

import android.text.TextUtils;

import com.branoro.iot.sdk.openapi.common.MSmartDeviceState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备注册中心，维护设备及其连接，分发连接事件和数据
 */
public final class DeviceRegistry {

    /**
     * Created eagerly; the listener fields capture this instance.
     */
    private static final DeviceRegistry INSTANCE = new DeviceRegistry();

    public static DeviceRegistry getInstance() {
        return INSTANCE;
    }

    // Listener
    final DeviceChannel.StateListener connectionListener = new DeviceConnectionListener(this);
    final DeviceChannel.MessageListener dataListener = new DeviceDataListener(this);
    private final DeviceScanner.DeviceListener infoSyncListener = new DeviceInfoSyncListener(this);
    // 设备ID与SN的映射
    final Map<String, String> idToSn = new HashMap<>();
    // 设备信息、状态缓存、连接<SN，记录>
    final Map<String, DeviceRecord> devicesBySn = new HashMap<>();
    // Device info
    DeviceDao deviceStore = DatabaseManager.getInstance().getDeviceTable();

    private DeviceRegistry() {
    }

    /**
     * 初始化设备注册中心
     */
    public synchronized void start() {
        idToSn.clear();
        devicesBySn.clear();
        // 监听同步事件，每次发现设备后，会将信息发送到注册中心进行更新
        DeviceScanner.getInstance().addListener(this.infoSyncListener);
        DeviceScanner.getInstance().start();
    }

    /**
     * 停止设备
     */
    public synchronized void stop() {
        DeviceScanner.getInstance().removeListener(this.infoSyncListener);
        DeviceScanner.getInstance().stop();
        removeAllDevices();
    }

    /**
     * 添加设备
     */
    public synchronized void addDevice(Device info) {

        // Adding an SN that already exists keeps its record, with its state and channel, and
        // replaces only the info.
        DeviceRecord device = devicesBySn.get(info.deviceSn);
        if (device == null) {
            device = new DeviceRecord();
            devicesBySn.put(info.deviceSn, device);
        }

        device.info = info;

        // 对于未知ID的设备，无需添加映射关系
        if (!SsidUtil.buildDeviceId(null, null).equalsIgnoreCase(info.deviceId)
                && !info.deviceId.equals("0")) {
            // Skipped when the ID equals what SsidUtil.buildDeviceId(null, null) returns (ignoring
            // case) or equals "0"; such IDs are treated as unknown.
            idToSn.put(info.deviceId, info.deviceSn);
        }
    }

    public synchronized Device getInfoByDeviceId(String deviceId) {
        // Two-step lookup, first ID to SN and then SN to record; an unmapped ID or an empty SN
        // gives null.
        String deviceSn = idToSn.get(deviceId);
        if (!TextUtils.isEmpty(deviceSn)) {
            return getInfoBySn(deviceSn);
        } else {
            return null;
        }
    }

    public synchronized Device getInfoBySn(String deviceSn) {
        DeviceRecord device = devicesBySn.get(deviceSn);
        if (device != null) {
            return device.info;
        }

        return null;
    }

    /**
     * 移除设备
     */
    public synchronized void removeDevice(String deviceSn) {
        DeviceRecord device = devicesBySn.get(deviceSn);
        if (device != null) {
            // The listeners are detached before disconnect, so callbacks the channel raises
            // afterwards no longer update this registry.
            if (device.connection != null) {
                device.connection.removeMessageListener(this.dataListener);
                device.connection.removeStateListener(this.connectionListener);
                device.connection.disconnect();
            }

            devicesBySn.remove(deviceSn);

            // clear mapping info
            List<String> deletedKeys = new ArrayList<>();
            // The keys are collected first and removed afterwards, because removing from a HashMap
            // while iterating its keySet throws ConcurrentModificationException. Every ID mapped
            // to this SN, compared ignoring case, is removed.
            for (String key : idToSn.keySet()) {
                String value = idToSn.get(key);
                if (value.equalsIgnoreCase(deviceSn)) {
                    deletedKeys.add(key);
                }
            }

            for (String key : deletedKeys) {
                idToSn.remove(key);
            }
            deletedKeys.clear();
        }
    }

    /**
     * 移除所有设备
     */
    private synchronized void removeAllDevices() {
        // The keys are copied because removeDevice changes devicesBySn during the loop.
        List<String> deviceSnList = new ArrayList<>(devicesBySn.keySet());
        for (String deviceSn : deviceSnList) {
            removeDevice(deviceSn);
        }
        idToSn.clear();
    }

    public synchronized void setDeviceId(String deviceSn, String deviceId) {
        DeviceRecord device = devicesBySn.get(deviceSn);
        if (device != null) {
            // Adds the new mapping without removing an older ID for the same SN; the store is
            // written only when the ID differs, ignoring case.
            idToSn.put(deviceId, deviceSn);

            // 设备ID发生变更
            if (!device.info.deviceId.equalsIgnoreCase(deviceId)) {
                device.info.deviceId = deviceId;

                deviceStore.update(device.info);
            }
        }
    }

    public synchronized void setNotifyEnabled(String deviceSn, boolean enabled) {
        DeviceRecord device = devicesBySn.get(deviceSn);
        if (device != null) {
            // This WAN flag decides whether DeviceConnectionListener reports LAN connects and
            // disconnects as online or offline events.
            device.info.isWanOnline = enabled;

            deviceStore.update(device.info);
        }
    }

    public synchronized DeviceChannel getConnection(String deviceSn) {
        DeviceRecord device = devicesBySn.get(deviceSn);
        if (device != null) {
            return device.connection;
        }

        return null;
    }

    public synchronized DeviceChannel getConnectionByDeviceId(String deviceId) {
        String deviceSn = idToSn.get(deviceId);
        if (!TextUtils.isEmpty(deviceSn)) {
            return getConnection(deviceSn);
        } else {
            return null;
        }
    }

    public synchronized MSmartDeviceState getDeviceState(String deviceSn) {

        DeviceRecord device = devicesBySn.get(deviceSn);
        if (device != null) {
            return device.state;
        }

        return null;
    }

    /**
     * Only the record lookup holds the lock; parsing and updating the state run outside it, so
     * worker tasks do not block registry access while decoding. Returns true only when parsing
     * gives code 0 and a device_status entry. The state object is created on the first success and
     * updated in place after that.
     */
    public boolean updateDeviceState(String deviceSn, byte[] deviceData) {
        DeviceRecord device;
        synchronized (this) {
            device = devicesBySn.get(deviceSn);
        }
        if (device != null) {
            Map<String, Object> resultMap = ProtocolControlManager.getInstance()
                    .parseStatusProtocol(device.info.deviceCode,
                            device.info.deviceType, device.info.deviceSubtype,
                            device.info.deviceSn, deviceData);
            if (resultMap != null && (Integer) resultMap.get("code") == 0) {
                Object deviceStateData = resultMap.get("device_status");
                if (deviceStateData != null) {
                    MSmartDeviceState deviceState = device.state;
                    if (deviceState == null) {
                        deviceState = new MSmartDeviceState(device.info.deviceId, device.info.deviceSn);
                        device.state = deviceState;
                    }

                    deviceState.updateWithMap((Map<String, Object>) deviceStateData);
                    return true;
                }
            }
        }

        return false;
    }

    final class DeviceRecord {

        Device info;

        //状态
        MSmartDeviceState state;

        // 连接
        DeviceChannel connection;
    }
}
