/*
 * Wraps an error message and a data callback in a Runnable, so that posting it delivers the error
 * through onError on the thread of whatever executes it.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class CallbackErrorRunnable implements Runnable {
    final ConfigExecutor owner;

    final MSmartDataCallback callback;

    final MSmartErrorMessage message;

    CallbackErrorRunnable(final ConfigExecutor owner, final MSmartDataCallback callback,
            final MSmartErrorMessage message) {
        this.owner = owner;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        // The callback is used without a null check, so the constructor must get a non-null
        // callback; the message is passed on exactly as given.
        this.callback.onError(this.message);
    }
}
