/*
 * Handles the device's reply to the Wi-Fi configuration write in the StepMessageHandler flow. A
 * reply value of 0 queues SWITCH_STA with the next step index. A non-zero value calls retryStep
 * and ends the config with error 14592 only when that returns false. On a transport failure, a
 * socket drop after step index 0 re-sends the current step. Other failure codes end the config
 * with 14592 and a sub-code.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

/*package*/ final class WriteWifiConfigCallback extends DeviceTask<WifiConfigResponse> {

    /*package*/ final ApConfigController.StepMessageHandler owner;

    /*package*/ WriteWifiConfigCallback(ApConfigController.StepMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    protected final void onSuccess(Response<WifiConfigResponse> response) {
        if (DeviceConfigTask.ConfigState.STATE_RUNNING == owner.controller.state) {
            // value is the device's ack: only 0 counts as success, and any other number, for
            // example 1, leads to a retry or a failure.
            int ack = response.getResult().value;
            if (0 == ack) {
                Logger.info("Write wifi configuration success!");
                ApConfigController.ConfigStep step = owner.controller.new ConfigStep(owner.controller.currentStep.stepIndex + 1, 1, MSmartDeviceConfigStep.SWITCH_STA);
                owner.controller.handler2.sendMessage(step.toMessage());
            } else if (!ApConfigController.retryStep(owner.controller, owner.controller.currentStep)) {
                Logger.error("Write wifi configuration failed as device response error message!");
                MSmartErrorMessage error = ApConfigController.createError(14592, "Write wifi configuration failed");
                ApConfigController.notifyFatalError(owner.controller, error);
            }
        }
    }

    @Override
    protected final void onFailure(int errorCode, String errorMessage) {
        if (DeviceConfigTask.ConfigState.STATE_RUNNING == owner.controller.state) {
            if (-104 == errorCode && owner.controller.currentStep.stepIndex > 0) {
                // This path lowers retryCount and re-sends the same step directly, while a
                // non-zero ack goes through retryStep instead.
                owner.controller.currentStep.retryCount--;
                owner.sendStep(owner.controller.currentStep);
                Logger.warn("Write wifi configuration failed as socket disconnected,retry it!");
            } else if (-102 == errorCode) {
                Logger.error("Write wifi configuration timeout");
                MSmartErrorMessage error = ApConfigController.createError(14592, 14594, errorMessage);
                ApConfigController.notifyFatalError(owner.controller, error);
            } else if (-103 == errorCode) {
                Logger.error("Write wifi configuration failed as can not resolve response");
                MSmartErrorMessage error = ApConfigController.createError(14592, 14595, errorMessage);
                ApConfigController.notifyFatalError(owner.controller, error);
            } else if (-100 == errorCode) {
                Logger.error("Write wifi configuration failed as interrupted");
                MSmartErrorMessage error = ApConfigController.createError(14592, 14593, errorMessage);
                ApConfigController.notifyFatalError(owner.controller, error);
            } else if (-104 == errorCode) {
                Logger.error("Write wifi configuration failed as socket disconnected!");
                MSmartErrorMessage error = ApConfigController.createError(14592, 14596, errorMessage);
                ApConfigController.notifyFatalError(owner.controller, error);
            } else {
                Logger.error("Write wifi configuration failed!");
                MSmartErrorMessage error = ApConfigController.createError(14592, errorMessage);
                ApConfigController.notifyFatalError(owner.controller, error);
            }
        }
    }
}
