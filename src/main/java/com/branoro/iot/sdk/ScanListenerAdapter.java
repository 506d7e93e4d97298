/*
 * Takes scanner callbacks on whatever thread makes them and reposts each result as a
 * DeviceBroadcastTask on the controller's main-thread Handler, so onDeviceFound returns at once.
 */
package com.branoro.iot.sdk;

final class ScanListenerAdapter implements DeviceScanner.DeviceListener {
    @Override
    public final void onDeviceFound(DeviceScanResult deviceScanResult) {
        this.controller.mainHandler.post(new DeviceBroadcastTask(this, deviceScanResult));
    }

    ScanListenerAdapter(BaseDeviceController controller) {
        this.controller = controller;
    }

    final BaseDeviceController controller;
}
