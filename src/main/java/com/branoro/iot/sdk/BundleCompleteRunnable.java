/*
 * Delivers the success bundle from the bind step to the helper's step callback when it is posted
 * to a handler.
 */
package com.branoro.iot.sdk;

import android.os.Bundle;

final class BundleCompleteRunnable implements Runnable {
    final DeviceMlcConfigHelper helper;

    final Bundle data;

    BundleCompleteRunnable(final DeviceMlcConfigHelper helper, final Bundle data) {
        this.helper = helper;
        this.data = data;
    }

    @Override
    public final void run() {
        // The callback is read at run time rather than at construction, so a stopConfig between
        // posting and running suppresses the call.
        if (null != helper.stepCallback) {
            helper.stepCallback.onComplete(this.data);
        }
    }
}
