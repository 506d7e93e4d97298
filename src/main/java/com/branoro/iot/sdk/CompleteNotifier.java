/*
 * Runnable that passes the completion data bundle to the owning task's step callback through
 * onComplete when run.
 */
package com.branoro.iot.sdk;

import android.os.Bundle;

final class CompleteNotifier implements Runnable {
    final LanDeviceConfigTask owner;
    final Bundle data;

    CompleteNotifier(LanDeviceConfigTask owner, Bundle data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void run() {
        owner.stepCallback.onComplete(data);
    }
}
