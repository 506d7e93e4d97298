/*
 * Delivers a successful configuration result to the captured callback, but only if the
 * controller's stepCallback is still set when it runs, so a stopConfig after posting suppresses
 * it.
 */
package com.branoro.iot.sdk;

import android.os.Bundle;

import com.branoro.iot.sdk.openapi.common.MSmartStepDataCallback;

final class ConfigCompleteRunnable implements Runnable {

    final ApConfigController owner;

    final MSmartStepDataCallback callback;

    final Bundle bundle;

    ConfigCompleteRunnable(ApConfigController owner, MSmartStepDataCallback callback, Bundle bundle) {
        this.owner = owner;
        this.callback = callback;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        if (null != owner.stepCallback) {
            callback.onComplete(bundle);
        }
    }
}
