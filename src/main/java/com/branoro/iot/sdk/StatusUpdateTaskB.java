/*
 * Worker task for command 0x44 payloads that does the same as StatusUpdateTaskA: it parses the
 * bytes into the captured device's cached state by SN and logs only success.
 */
package com.branoro.iot.sdk;

/**
 * 更新设备数据
 */
final class StatusUpdateTaskB implements Runnable {

    final DeviceDataListener owner;
    final DeviceRegistry.DeviceRecord deviceRecord;

    final byte[] data;

    StatusUpdateTaskB(DeviceDataListener owner, DeviceRegistry.DeviceRecord deviceRecord, byte[] data) {
        this.owner = owner;
        this.deviceRecord = deviceRecord;

        this.data = data;
    }

    @Override
    public void run() {
        // A false result (unknown SN, parse error or no device_status entry) is dropped without a
        // log entry.
        if (owner.manager.updateDeviceState(deviceRecord.info.deviceSn, this.data)) {
            Logger.info("Device state update success!");
        }
    }
}
