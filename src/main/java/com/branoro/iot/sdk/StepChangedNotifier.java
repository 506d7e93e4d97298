/*
 * Runnable that reports a step change to the owning task's step callback, passing the task's total
 * step count, this step's index and extra data.
 */
package com.branoro.iot.sdk;

import android.os.Bundle;

final class StepChangedNotifier implements Runnable {
    final LanDeviceConfigTask owner;
    final LanDeviceConfigTask.ConfigStepMessage step;
    final Bundle data;

    StepChangedNotifier(LanDeviceConfigTask owner, LanDeviceConfigTask.ConfigStepMessage step, Bundle data) {
        this.owner = owner;
        this.step = step;
        this.data = data;
    }

    @Override
    public final void run() {
        // Skipped when no callback is set; totalSteps is read at run time rather than captured
        // when the runnable is created.
        if (owner.stepCallback != null) {
            owner.stepCallback.onStepChanged(owner.totalSteps, step.stepIndex, data);
        }
    }
}
