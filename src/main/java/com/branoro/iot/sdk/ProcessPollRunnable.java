/*
 * Runnable that runs the controller's current check task once, but only while the controller is
 * running.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.DeviceConfigTask.ConfigState;

final class ProcessPollRunnable implements Runnable {
    final ApConfigController.StateCallback owner;

    ProcessPollRunnable(ApConfigController.StateCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (ConfigState.STATE_RUNNING == owner.controller.state) {
            // checkTask is read when this runs, so it uses whichever check the controller holds at
            // that moment.
            owner.controller.checkTask.runCheck();
        }
    }
}
