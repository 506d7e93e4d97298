/*
 * Delivers a configuration error to the captured callback; unlike ConfigCompleteRunnable, it does
 * not re-check the controller's stepCallback, so it still fires after stopConfig.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.common.MSmartStepDataCallback;

final class ConfigErrorRunnable implements Runnable {

    final ApConfigController owner;

    final MSmartStepDataCallback callback;

    final MSmartErrorMessage error;

    ConfigErrorRunnable(ApConfigController owner, MSmartStepDataCallback callback, MSmartErrorMessage error) {
        this.owner = owner;
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.onError(error);
    }
}
