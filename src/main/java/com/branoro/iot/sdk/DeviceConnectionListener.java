/*
 * Reacts to LAN connection changes of a device channel by updating the matching registry record
 * and writing it to the device store. The channel's deviceId is the key used in devicesBySn.
 * Connect and disconnect also dispatch event 4101 with the device ID, the SN and an online flag,
 * but only when the record is not marked online over WAN. Each callback holds the registry's
 * monitor, the same lock its synchronized methods use.
 */
package com.branoro.iot.sdk;

import android.os.Bundle;

import com.branoro.iot.sdk.openapi.event.MSmartEvent;

final class DeviceConnectionListener implements DeviceChannel.StateListener {

    final DeviceRegistry manager;

    DeviceConnectionListener(DeviceRegistry manager) {
        this.manager = manager;
    }

    /**
     * 设备连接成功
     */
    @Override
    public void onConnected(DeviceChannel connection) {
        // Locking the registry object serialises this callback with addDevice, removeDevice and
        // the other synchronized methods that change devicesBySn.
        synchronized (this.manager) {
            Logger.info("Device connect: " + connection.token + "  sn:" + connection.deviceId + "  ip: " + connection.ip);
            DeviceRegistry.DeviceRecord device = this.manager.devicesBySn.get(connection.deviceId);
            // A channel whose deviceId has no record is only logged.
            if (device != null) {
                //更新数据库中的数据：设备上线
                device.info.isLanOnline = true;
                DeviceDao deviceDao = this.manager.deviceStore;
                deviceDao.update(device.info);

                //若设备状态发生变化，则生成事件
                if (!device.info.isWanOnline) {
                    // The event is built only when the WAN flag is false, because with it set the
                    // device already counted as online before LAN came up.
                    Bundle bundle = new Bundle();
                    bundle.putString("deviceID", device.info.deviceId);
                    bundle.putString("deviceSN", device.info.deviceSn);
                    bundle.putBoolean("isOnline", true);

                    // 触发设备上线事件
                    MSmartEvent event = new MSmartEvent(4101,
                            "Device online", bundle);
                    EventDispatcher.getInstance().dispatchEvent(event);
                }
            }
        }
    }

    /**
     * 设备连接错误
     */
    @Override
    public void onError(DeviceChannel connection, int code) {
        synchronized (this.manager) {
            Logger.info("Device connect: " + connection.token + "  sn:" + connection.deviceId + "  errorCode: " + code);
            DeviceRegistry.DeviceRecord device = this.manager.devicesBySn.get(connection.deviceId);
            if (device != null) {
                //更新数据库中的数据：设备下线
                if (device.info.isLanOnline) {
                    device.info.isLanOnline = false;
                    DeviceDao deviceDao = this.manager.deviceStore;
                    deviceDao.update(device.info);
                }
            }
        }
    }

    /**
     * 设备掉线
     */
    @Override
    public void onDisconnected(DeviceChannel connection) {
        synchronized (this.manager) {
            Logger.info("Device disconnect: " + connection.token + "  sn:" + connection.deviceId + "  ip: " + connection.ip);
            DeviceRegistry.DeviceRecord device = this.manager.devicesBySn.get(connection.deviceId);
            if (device != null) {
                //更新数据库中的数据：设备下线
                device.info.isLanOnline = false;
                DeviceDao deviceDao = this.manager.deviceStore;
                deviceDao.update(device.info);
                //若设备状态发生变化，则生成事件
                if (!device.info.isWanOnline) {
                    Bundle bundle = new Bundle();
                    bundle.putString("deviceID", device.info.deviceId);
                    bundle.putString("deviceSN", device.info.deviceSn);
                    bundle.putBoolean("isOnline", false);

                    //触发设备下线事件
                    MSmartEvent event = new MSmartEvent(4101,
                            "Device offline", bundle);
                    EventDispatcher.getInstance().dispatchEvent(event);
                }
            }
        }
    }
}
