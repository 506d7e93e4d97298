/*
 * Runnable that parses one reported payload into the cached state of the captured device record,
 * looked up by its SN, away from the channel callback. A parse that fails is silent; only success
 * is logged.
 */
package com.branoro.iot.sdk;

final class StatusUpdateTaskA implements Runnable {

    final DeviceDataListener owner;
    final DeviceRegistry.DeviceRecord deviceRecord;

    final byte[] data;

    StatusUpdateTaskA(DeviceDataListener owner, DeviceRegistry.DeviceRecord deviceRecord, byte[] data) {
        this.owner = owner;
        this.deviceRecord = deviceRecord;

        this.data = data;
    }

    @Override
    public void run() {
        // The SN is read when the task runs, so if the record has been removed from the registry
        // by then, the update finds nothing and returns false.
        if (owner.manager.updateDeviceState(deviceRecord.info.deviceSn, this.data)) {
            Logger.info("Device state update success!");
        }
    }
}
