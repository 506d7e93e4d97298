/*
 * Handles the device's reply to the switch-to-STA command. On success, or on a socket drop after
 * step index 0, it queues RECONNECT_ROUTER with the next step index. Other failures end the config
 * with an error under 14336, whose sub-code depends on the error code. Nothing happens once the
 * controller has left the running state.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

/**
 * 切换STA成功后,重连路由器
 */
final class SwitchToStaCallback extends DeviceTask<ByteValueResponse> {

    /*package*/ final ApConfigController.StepMessageHandler owner;

    /*package*/ SwitchToStaCallback(ApConfigController.StepMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    protected final void onSuccess(Response<ByteValueResponse> response) {
        if (DeviceConfigTask.ConfigState.STATE_RUNNING == owner.controller.state) {
            Logger.info("Switch ap to sta success!");
            ApConfigController.ConfigStep step = owner.controller.new ConfigStep(owner.controller.currentStep.stepIndex + 1, 0, MSmartDeviceConfigStep.RECONNECT_ROUTER);
            owner.controller.handler2.sendMessage(step.toMessage());
        }
    }

    @Override
    protected final void onFailure(int errorCode, String errorMessage) {
        if (DeviceConfigTask.ConfigState.STATE_RUNNING == owner.controller.state) {
            // Unlike the other step callbacks, a dropped socket after index 0 moves on to the next
            // step instead of re-sending this one, so the command is not repeated.
            if (-104 == errorCode && owner.controller.currentStep.stepIndex > 0) {
                Logger.info("Switch to sta failed as socket disconnected,but should still run next step!");
                ApConfigController.ConfigStep step = owner.controller.new ConfigStep(owner.controller.currentStep.stepIndex + 1, 0, MSmartDeviceConfigStep.RECONNECT_ROUTER);
                owner.controller.handler2.sendMessage(step.toMessage());
            } else if (-102 == errorCode) {
                Logger.error("Switch to sta timeout");
                MSmartErrorMessage error = ApConfigController.createError(14336, 14338, errorMessage);
                ApConfigController.notifyFatalError(owner.controller, error);
            } else if (-103 == errorCode) {
                Logger.error("Switch to sta failed as can not resolve response");
                MSmartErrorMessage error = ApConfigController.createError(14336, 14339, errorMessage);
                ApConfigController.notifyFatalError(owner.controller, error);
            } else if (-100 == errorCode) {
                Logger.error("Switch to sta failed as interrupted");
                MSmartErrorMessage error = ApConfigController.createError(14336, 14337, errorMessage);
                ApConfigController.notifyFatalError(owner.controller, error);
            } else if (-104 == errorCode) {
                Logger.error("Switch to sta failed as socket disconnected!");
                MSmartErrorMessage error = ApConfigController.createError(14336, 14340, errorMessage);
                ApConfigController.notifyFatalError(owner.controller, error);
            } else {
                Logger.error("Switch to sta failed!");
                MSmartErrorMessage error = ApConfigController.createError(14336, errorMessage);
                ApConfigController.notifyFatalError(owner.controller, error);
            }
        }
    }
}
