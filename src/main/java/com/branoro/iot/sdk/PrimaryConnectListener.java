/*
 * Listens for the device socket connection in the AP config flow driven by a StepMessageHandler.
 * On connect while running, it stores the socket as the controller's deviceSocket, removes itself
 * and queues WRITE_DEVICE_ID. On error it removes itself and calls retryStep for the current step.
 * If no retry is made, it ends the config with error 13568, adding sub-code 13569 for error code
 * -2.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

/**
 * 设备连接成功后,写入设备ID
 */
final class PrimaryConnectListener implements DeviceChannel.StateListener {

    /*package*/ final ApConfigController.StepMessageHandler owner;

    /*package*/ PrimaryConnectListener(ApConfigController.StepMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onConnected(DeviceChannel socket) {
        // When not running, the socket is not stored and the listener stays registered.
        if (DeviceConfigTask.ConfigState.STATE_RUNNING == owner.controller.state) {
            Logger.info("Connect device success!");
            owner.controller.deviceSocket = socket;
            // Removing the listener here stops a later connect event on the same socket from
            // queuing WRITE_DEVICE_ID a second time.
            owner.controller.deviceSocket.removeStateListener(this);
            ApConfigController.ConfigStep step = owner.controller.new ConfigStep(owner.controller.currentStep.stepIndex + 1, 2, MSmartDeviceConfigStep.WRITE_DEVICE_ID);
            owner.controller.handler2.sendMessage(step.toMessage());
        }
    }

    @Override
    public final void onError(DeviceChannel socket, int errorCode) {
        if (DeviceConfigTask.ConfigState.STATE_RUNNING == owner.controller.state) {
            socket.removeStateListener(this);
            // When retryStep returns true, nothing is reported here, because the retry path is
            // left to the controller.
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

    @Override
    public final void onDisconnected(DeviceChannel socket) {
        // ignore disconnected
    }
}
