/*
 * Runnable that records a device id against an sn in the device cache held by WifiConfigManager's
 * singleton. If no cache entry exists for the sn, it creates one. A null or empty sn raises an
 * IllegalArgumentException that is caught and printed, and a null or empty id makes the task do
 * nothing.
 */
package com.branoro.iot.sdk;

import android.text.TextUtils;

public final class DeviceIdUpdateTask implements Runnable {
    final DeviceManager deviceManager;
    final String deviceId;
    final String sn;

    public DeviceIdUpdateTask(DeviceManager deviceManager, String deviceId, String sn) {
        this.deviceManager = deviceManager;
        this.deviceId = deviceId;
        this.sn = sn;
    }
    @Override
    public final void run() {
        try {
            WifiConfigManager configManager = WifiConfigManager.getInstance();
            String deviceId = this.deviceId;
            String sn = this.sn;
            try {
                if (sn == null || sn.isEmpty()) {
                    throw new IllegalArgumentException("Invalid sn");
                }
                if (deviceId != null && !deviceId.isEmpty()) {
                    DeviceManager2 cache = configManager.deviceManager;
                    if (!TextUtils.isEmpty(deviceId)) {
                        // A device not yet cached is added with only its sn set before the id is
                        // applied, so later lookups by that sn find it.
                        Device2 device = cache.findBySn(sn);
                        Logger.log("\u8bbe\u7f6edevice sn = " + sn + " deviceId:" + deviceId);
                        if (device == null) {
                            Logger.log("device == null sn =" + sn);
                            device = new Device2();
                            device.sn = sn;
                            cache.addDevice(device);
                        }
                        device.setDeviceId(deviceId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
