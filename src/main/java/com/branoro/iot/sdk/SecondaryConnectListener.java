/*
 * Connection listener for the ActionHandler path of AP config, with the same steps as
 * PrimaryConnectListener. On connect while running, it stores the socket, removes itself and
 * queues WRITE_DEVICE_ID. On error it removes itself and calls retryStep. When retryStep returns
 * false, it ends the config with 13568, adding sub-code 13569 for error -2.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class SecondaryConnectListener implements DeviceChannel.StateListener {
    /*package*/ final ApConfigController.ActionHandler owner;

    /*package*/ SecondaryConnectListener(ApConfigController.ActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onConnected(DeviceChannel socket) {
        if (DeviceConfigTask.ConfigState.STATE_RUNNING == owner.controller.state) {
            Logger.info("Connect device success!");
            owner.controller.deviceSocket = socket;
            owner.controller.deviceSocket.removeStateListener(this);
            ApConfigController.ConfigStep step = owner.controller.new ConfigStep(owner.controller.currentStep.stepIndex + 1, 2, MSmartDeviceConfigStep.WRITE_DEVICE_ID);
            owner.controller.handler2.sendMessage(step.toMessage());
        }
    }

    @Override
    public final void onError(DeviceChannel socket, int errorCode) {
        // Outside the running state, an error leaves the listener registered and reports nothing.
        if (DeviceConfigTask.ConfigState.STATE_RUNNING == owner.controller.state) {
            socket.removeStateListener(this);
            // A true result ends this call without any error report.
            if (ApConfigController.retryStep(owner.controller, owner.controller.currentStep)) {
                Logger.warn("Connect device failed,retry it!");
            } else {
                if (-2 == errorCode) {
                    Logger.error("Connect device exception!");
                    MSmartErrorMessage error = ApConfigController.createError(13568, 13569, "Device connect exception!");
                    ApConfigController.notifyFatalError(owner.controller, error);
                } else {
                    Logger.error("Connect device failed!");
                    MSmartErrorMessage error = ApConfigController.createError(13568, "Device connect failed!");
                    ApConfigController.notifyFatalError(owner.controller, error);
                }
            }
        }
    }

    /**
     * Disconnects are ignored; only connect and error events move the flow on.
     */
    @Override
    public final void onDisconnected(DeviceChannel socket) {

    }
}
