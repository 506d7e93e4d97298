/*
 * Runnable that, each time it runs, reports a fixed error with code 12290 and the message
 * "Configure is running!" to the step-data callback, so the error reaches the caller on whatever
 * thread runs it.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.common.MSmartStepDataCallback;

final class ConfigureRunningNotifier implements Runnable {
    final UserDeviceManagerImpl manager;
    final MSmartStepDataCallback callback;

    ConfigureRunningNotifier(UserDeviceManagerImpl manager, MSmartStepDataCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.onError(new MSmartErrorMessage(12290, "Configure is running!", null));
    }
}
