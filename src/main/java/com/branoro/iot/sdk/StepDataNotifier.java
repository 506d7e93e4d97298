/*
 * Runnable that forwards a step number, progress value and data bundle to the given step-data
 * callback, but only if the controller is still running when it executes.
 */
package com.branoro.iot.sdk;

import android.os.Bundle;

import com.branoro.iot.sdk.DeviceConfigTask.ConfigState;
import com.branoro.iot.sdk.openapi.common.MSmartStepDataCallback;

final class StepDataNotifier implements Runnable {
    final ApConfigController owner;
    final MSmartStepDataCallback callback;
    final int step;
    final int progress;
    final Bundle data;

    StepDataNotifier(ApConfigController owner, MSmartStepDataCallback callback, int step, int progress, Bundle data) {
        this.owner = owner;
        this.callback = callback;
        this.step = step;
        this.progress = progress;
        this.data = data;
    }

    @Override
    public final void run() {
        // Checking state at run time drops updates that were queued before the controller left the
        // running state.
        if (ConfigState.STATE_RUNNING == owner.state) {
            callback.onStepChanged(step, progress, data);
        }
    }
}
