/*
 * Delivers a configuration error to the helper's step callback when it is posted to a handler.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class ErrorRunnable implements Runnable {
    final DeviceMlcConfigHelper helper;

    final MSmartErrorMessage errorMessage;

    ErrorRunnable(final DeviceMlcConfigHelper helper, final MSmartErrorMessage errorMessage) {
        this.helper = helper;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        // The callback is read at run time, so if stopConfig runs first the error is dropped
        // silently.
        if (null != helper.stepCallback) {
            helper.stepCallback.onError(this.errorMessage);
        }
    }
}
