/*
 * Runnable that passes the Bundle captured at construction to the data callback's onComplete when
 * run, so a finished result reaches the caller on whatever thread executes it.
 */
package com.branoro.iot.sdk;

import android.os.Bundle;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;

final class DataCompleteRunnable implements Runnable {
    final UserDeviceManagerImpl manager;
    final MSmartDataCallback callback;
    final Bundle data;

    DataCompleteRunnable(UserDeviceManagerImpl manager, MSmartDataCallback callback, Bundle data) {
        this.manager = manager;
        this.callback = callback;
        this.data = data;
    }

    @Override
    public final void run() {
        callback.onComplete(data);
    }
}
