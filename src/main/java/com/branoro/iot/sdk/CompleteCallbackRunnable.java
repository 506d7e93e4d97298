/*
 * Carries a no-argument onComplete call so that a HandlerTask can post it to its handler instead
 * of calling the callback on the current thread.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;

final class CompleteCallbackRunnable implements Runnable {
    final HandlerTask owner;
    final MSmartCallback callback;

    CompleteCallbackRunnable(HandlerTask wifiEnableTask, MSmartCallback msmartCallback) {
        this.owner = wifiEnableTask;
        this.callback = msmartCallback;
    }

    @Override
    public final void run() {
        this.callback.onComplete();
    }
}
