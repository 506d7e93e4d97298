/*
 * Wraps a device and a data callback in a Runnable, so that posting it makes the callback's
 * onComplete run on the thread of whatever executes it.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;

final class CallbackCompleteRunnable implements Runnable {
    final ConfigExecutor owner;

    final MSmartDataCallback callback;

    final Device deviceInfo;

    CallbackCompleteRunnable(final ConfigExecutor owner, final MSmartDataCallback callback, final Device deviceInfo) {
        this.owner = owner;
        this.callback = callback;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public final void run() {
        // No null check here, so a non-null callback must be supplied at construction.
        this.callback.onComplete(this.deviceInfo);
    }
}
