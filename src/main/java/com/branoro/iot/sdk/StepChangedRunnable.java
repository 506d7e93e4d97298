/*
 * Tells the helper's step callback that a new step has started, passing the step's index and a
 * bundle holding the step's ordinal.
 */
package com.branoro.iot.sdk;

import android.os.Bundle;

final class StepChangedRunnable implements Runnable {
    final DeviceMlcConfigHelper helper;

    final DeviceMlcConfigHelper.ConfigStep newStep;

    final Bundle userData;

    StepChangedRunnable(final DeviceMlcConfigHelper helper, final DeviceMlcConfigHelper.ConfigStep newStep,
            final Bundle userData) {
        this.helper = helper;
        this.newStep = newStep;
        this.userData = userData;
    }

    @Override
    public final void run() {
        // The callback is read when the runnable runs, so a stopConfig in between suppresses the
        // notification.
        if (null != helper.stepCallback) {
            // The first argument is always 3, and the second is the index the step was created
            // with.
            helper.stepCallback.onStepChanged(3, this.newStep.stepIndex, this.userData);
        }
    }
}
