/*
 * Handles the Wi-Fi configuration ack in the ActionHandler flow. Any successful reply queues
 * SWITCH_STA with the next step index, without reading the reply's contents. A socket drop at any
 * step index also moves on to SWITCH_STA instead of retrying. Other failures end the config with
 * error 14592 and a sub-code.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class WriteWifiConfigFallbackCallback extends DeviceTask<WifiConfigAckResponse> {

    /*package*/ final ApConfigController.ActionHandler owner;

    /*package*/ WriteWifiConfigFallbackCallback(ApConfigController.ActionHandler owner) {
        this.owner = owner;
    }

    @Override
    protected final void onSuccess(Response<WifiConfigAckResponse> response) {
        if (DeviceConfigTask.ConfigState.STATE_RUNNING == owner.controller.state) {
            Logger.info("Write wifi configuration success!");
            // The second ConfigStep argument is 0 here, while WriteWifiConfigCallback passes 1 for
            // the same SWITCH_STA step.
            ApConfigController.ConfigStep step = owner.controller.new ConfigStep(owner.controller.currentStep.stepIndex + 1, 0, MSmartDeviceConfigStep.SWITCH_STA);
            owner.controller.handler2.sendMessage(step.toMessage());
        }
    }

    @Override
    protected final void onFailure(int errorCode, String errorMessage) {
        if (DeviceConfigTask.ConfigState.STATE_RUNNING == owner.controller.state) {
            // There is no stepIndex check, so -104 never reaches a fatal branch in this class.
            if (-104 == errorCode) {
                Logger.warn("Write wifi configuration failed as socket disconnected,but should still run next step!");
                ApConfigController.ConfigStep step = owner.controller.new ConfigStep(owner.controller.currentStep.stepIndex + 1, 0, MSmartDeviceConfigStep.SWITCH_STA);
                owner.controller.handler2.sendMessage(step.toMessage());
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
            } else {
                Logger.error("Write wifi configuration failed!");
                MSmartErrorMessage error = ApConfigController.createError(14592, errorMessage);
                ApConfigController.notifyFatalError(owner.controller, error);
            }
        }
    }
}
