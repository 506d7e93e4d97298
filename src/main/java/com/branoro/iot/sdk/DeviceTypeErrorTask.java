/*
 * Posted to the main handler when a device type has no local type name, it fails the data callback
 * with error 4613, the message "Device type invalid" and no extras.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class DeviceTypeErrorTask implements Runnable {
    final UserDeviceManagerImpl manager;
    final MSmartDataCallback callback;

    DeviceTypeErrorTask(UserDeviceManagerImpl manager, MSmartDataCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int deviceTypeError = 4613;
        String devTypeErrorMessage = "Device type invalid";
        callback.onError(new MSmartErrorMessage(deviceTypeError, devTypeErrorMessage, null));
    }
}
