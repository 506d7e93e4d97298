/*
 * Runnable that passes an error to the owning task's step callback and does nothing when no
 * callback is set.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class ErrorNotifier2 implements Runnable {
    final LanDeviceConfigTask owner;
    final MSmartErrorMessage error;

    ErrorNotifier2(LanDeviceConfigTask owner, MSmartErrorMessage error) {
        this.owner = owner;
        this.error = error;
    }

    @Override
    public final void run() {
        // stepCallback is read when the runnable executes, so a callback cleared after posting is
        // skipped.
        if (owner.stepCallback != null) {
            owner.stepCallback.onError(error);
        }
    }
}
