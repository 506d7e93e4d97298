/*
 * Posted to the main handler by the string-based startConfigureDevice for unknown configuration
 * types, it fails the step callback with error 12289 and no extras.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.common.MSmartStepDataCallback;

final class InvalidConfigTypeErrorTask implements Runnable {
    final UserDeviceManagerImpl manager;
    final MSmartStepDataCallback callback;

    InvalidConfigTypeErrorTask(UserDeviceManagerImpl manager, MSmartStepDataCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int invalidConfigType = 12289;
        String invalidMessage = "Invalid configure type";
        callback.onError(new MSmartErrorMessage(invalidConfigType, invalidMessage, null));
    }
}
