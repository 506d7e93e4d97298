/*
 * Scanner listener that, while its tracker is enabled, stores each found device by serial number,
 * replacing any earlier entry with that serial.
 */
package com.branoro.iot.sdk;

final class ScanTrackerListener implements DeviceScanner.DeviceListener {

    final DeviceConfigTask.ConfigTracker owner;

    ScanTrackerListener(DeviceConfigTask.ConfigTracker owner) {

        this.owner = owner;
    }

    @Override
    public final void onDeviceFound(DeviceScanResult result) {

        if (this.owner.enabled) {

            this.owner.devices.put(result.deviceSN, result);
        }
    }
}
