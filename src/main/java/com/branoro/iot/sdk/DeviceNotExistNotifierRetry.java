/*
 * Runnable that, when run, passes the data callback a fixed error with code 4609 and the message
 * "Device not exist!", so the failure can be delivered on whatever thread executes it.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class DeviceNotExistNotifierRetry implements Runnable {
    final UserDeviceManagerImpl manager;
    final MSmartDataCallback callback;

    DeviceNotExistNotifierRetry(UserDeviceManagerImpl manager, MSmartDataCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        MSmartErrorMessage err = new MSmartErrorMessage(4609, "Device not exist!", null);
        callback.onError(err);
    }
}
