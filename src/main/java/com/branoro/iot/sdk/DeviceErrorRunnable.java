/*
 * Defers an onError call on a data callback. The message is captured at construction and delivered
 * when the owning task's handler runs this. DeviceScanner2 and LanSearchTask use it for their
 * timeout errors.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class DeviceErrorRunnable implements Runnable {
    final HandlerTask owner;
    final MSmartDataCallback callback;
    final MSmartErrorMessage message;

    DeviceErrorRunnable(HandlerTask deviceScanner, MSmartDataCallback msmartDataCallback, MSmartErrorMessage errorMessage) {
        this.owner = deviceScanner;
        this.callback = msmartDataCallback;
        this.message = errorMessage;
    }

    @Override
    public final void run() {
        this.callback.onError(this.message);
    }
}
