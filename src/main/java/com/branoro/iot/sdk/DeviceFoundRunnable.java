/*
 * Used by DeviceScanner2.notifyFound when it is off the main thread. It keeps the callback and the
 * scan result, and calls onComplete with that result once the handler runs it.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;

final class DeviceFoundRunnable implements Runnable {
    final DeviceScanner2 owner;
    final MSmartDataCallback callback;
    final DeviceScanResult device;

    DeviceFoundRunnable(DeviceScanner2 deviceScanner, MSmartDataCallback msmartDataCallback, DeviceScanResult deviceScanResult) {
        this.owner = deviceScanner;
        this.callback = msmartDataCallback;
        this.device = deviceScanResult;
    }

    @Override
    public final void run() {
        this.callback.onComplete(this.device);
    }
}
