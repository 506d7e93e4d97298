/*
 * Receives DeviceScanner2 results for a LanSearchTask. A match becomes the task's Device result,
 * stops the WAN finder and releases the latch. An error releases the latch only after the WAN side
 * has also finished.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class LanSearchCallback implements MSmartDataCallback {
    final LanSearchTask owner;

    LanSearchCallback(LanSearchTask lanSearchTask) {
        this.owner = lanSearchTask;
    }

    @Override
    public final void onComplete(Object obj) {
        DeviceScanResult scanResult = (DeviceScanResult) obj;
        // Scheduled scans on the shared scanner are cancelled on every result, even when the task
        // has already stopped.
        DeviceScanner.getInstance().cancelScans();
        if (this.owner.running) {
            Device device = new Device();
            device.deviceSn = scanResult.deviceSN;
            device.deviceSsid = scanResult.deviceSSID;
            device.deviceId = scanResult.deviceID;
            device.setDeviceType(ByteUtils3.toHexString(scanResult.deviceType));
            device.deviceSubtype = Short.toString(scanResult.deviceSubType);
            device.deviceProtocolVersion = scanResult.protocolVersion;
            device.deviceDescription = "";
            // result is written before countDown, so the task's await sees it once released.
            this.owner.result = device;
            this.owner.wanFinder.stop();
            this.owner.lanSearching = false;
            this.owner.foundLatch.countDown();
        }
    }

    @Override
    public final void onError(MSmartErrorMessage errorMessage) {
        if (this.owner.running) {
            this.owner.lanSearching = false;
            // lanSearching was just cleared, so equality means the WAN side has also failed. Only
            // then is the latch released, so one failure alone leaves the task waiting for the
            // other side.
            if (this.owner.wanSearching == this.owner.lanSearching) {
                this.owner.foundLatch.countDown();
            }
        }
    }
}
