/*
 * Posted by WifiEnableTask and RouterConnectTask when an error is raised off the main thread. run
 * hands the stored error message to the callback's onError.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class ErrorCallbackRunnable implements Runnable {
    final HandlerTask owner;
    final MSmartCallback callback;
    final MSmartErrorMessage message;

    ErrorCallbackRunnable(HandlerTask wifiEnableTask, MSmartCallback msmartCallback, MSmartErrorMessage errorMessage) {
        this.owner = wifiEnableTask;
        this.callback = msmartCallback;
        this.message = errorMessage;
    }

    @Override
    public final void run() {
        this.callback.onError(this.message);
    }
}
