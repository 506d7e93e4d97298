/*
 * Applies each scan result to the registry record with the same SN. On first sight it creates the
 * device's LAN channel and attaches the registry's data and connection listeners. It keeps the
 * ID-to-SN map and the stored SSID current, and connects whenever the channel is not connected.
 * Results whose SN is not in the registry are ignored.
 */
package com.branoro.iot.sdk;

import android.text.TextUtils;

/**
 * 设备信息同步到注册中心
 */
final class DeviceInfoSyncListener implements DeviceScanner.DeviceListener {

    final DeviceRegistry manager;

    DeviceInfoSyncListener(DeviceRegistry manager) {
        this.manager = manager;
    }

    /**
     * 根据设备扫描结果，更新设备信息
     */
    @Override
    public void onDeviceFound(DeviceScanResult device) {
        synchronized (this.manager) {
            DeviceRegistry.DeviceRecord record = this.manager.devicesBySn.get(device.deviceSN);
            if (record != null) {
                DeviceChannel conn = record.connection;
                // One channel is created per record and reused; later scans only update its token,
                // the stored SSID or the connection.
                if (conn == null) {
                    // Setup Connection and listeners
                    conn = new DeviceChannel(device.deviceSN, device.deviceID);
                    record.connection = conn;
                    conn.addMessageListener(this.manager.dataListener);
                    conn.addStateListener(this.manager.connectionListener);
                }

                // 1. 校验ID跟原有的是否一致，若变化了，更新映射
                if (!device.deviceID.equals(conn.token)) {
                    // The channel token always follows the scanned ID, but an ID of "0" is not
                    // mapped, so lookups by that ID find nothing.
                    conn.setToken(device.deviceID);
                    // 未知ID的设备，无需添加映射关系
                    if (!device.deviceID.equals("0")) {
                        this.manager.idToSn.put(device.deviceID, record.info.deviceSn);
                    }
                }
                // 2. 校验SSID跟原有的是否一致，若变化了，更新数据库
                if (!TextUtils.isEmpty(device.deviceSSID)
                        && !device.deviceSSID.equalsIgnoreCase(record.info.deviceSsid)) {
                    record.info.deviceSsid = device.deviceSSID;

                    this.manager.deviceStore.update(record.info);
                }

                // 3. 如果尚未接入，则执行接入操作
                if (!conn.isConnected()) {
                    conn.connect(device.deviceIP, device.devicePort);
                }
            }
        }
    }
}
