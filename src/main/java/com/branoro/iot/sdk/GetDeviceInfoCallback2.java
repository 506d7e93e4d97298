/*
 * Handles the reply to the device's basic info request. On success it decodes the device type,
 * stores the model as a decimal subtype string and queues WRITE_WIFI_CONFIGURATION. On failure it
 * maps the error code to an error under 14080, or re-sends the step on a socket drop after step
 * index 0. A timeout either fails the config or goes on with subtype "0", depending on
 * apConfigVersion. Nothing happens once the controller has left the running state.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

/**
 * 获取设备基本信息成功后,写入路由信息
 */
final class GetDeviceInfoCallback2 extends DeviceTask<ModelResult> {

    /*package*/ final ApConfigController.StepMessageHandler owner;

    /*package*/ GetDeviceInfoCallback2(ApConfigController.StepMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    protected final void onSuccess(Response<ModelResult> response) {
        if (DeviceConfigTask.ConfigState.STATE_RUNNING == owner.controller.state) {
            // The type byte goes through ByteUtils3.decodeDeviceType before setDeviceType, so the
            // raw value is never stored.
            owner.controller.deviceInfo.setDeviceType(ByteUtils3.decodeDeviceType(response.getResult().type));
            short subType = response.getResult().model;
            // Short.toString gives a signed decimal: 12 becomes "12" and -1 becomes "-1".
            owner.controller.deviceInfo.deviceSubtype = Short.toString(subType);
            Logger.info(String.format("Get device a0 info success, device type: %s subType: %s", owner.controller.deviceInfo.deviceType, owner.controller.deviceInfo.deviceSubtype));
            ApConfigController.ConfigStep step = owner.controller.new ConfigStep(owner.controller.currentStep.stepIndex + 1, 2, MSmartDeviceConfigStep.WRITE_WIFI_CONFIGURATION);
            owner.controller.handler2.sendMessage(step.toMessage());
        }
    }

    @Override
    protected final void onFailure(int errorCode, String errorMessage) {
        if (DeviceConfigTask.ConfigState.STATE_RUNNING == owner.controller.state) {
            // At step index above 0, a socket drop lowers the current step's retryCount by one and
            // re-sends that same step object. At index 0 it falls through to the fatal -104 branch
            // further down.
            if (-104 == errorCode && owner.controller.currentStep.stepIndex > 0) {
                owner.controller.currentStep.retryCount--;
                owner.sendStep(owner.controller.currentStep);
                Logger.warn("Get device a0 info failed as socket disconnected,retry it!");
            } else if (-102 == errorCode) {
                Logger.error("Get device a0 info timeout!");
                // A timeout is fatal only when apConfigVersion is above 1; otherwise the flow goes on
                // with subtype "0" instead of failing.
                if (owner.controller.apConfigVersion > 1) {
                    MSmartErrorMessage error = ApConfigController.createError(14080, 14082, errorMessage);
                    ApConfigController.notifyFatalError(owner.controller, error);
                } else {
                    // 超时时以子类型 0 继续写入路由信息
                    owner.controller.deviceInfo.deviceSubtype = "0";

                    Logger.info(String.format("Get device a0 info success, device type: %s subType: %s", owner.controller.deviceInfo.deviceType, owner.controller.deviceInfo.deviceSubtype));
                    // This queues the same next step as onSuccess, while deviceType keeps whatever
                    // value it held before, since no reply was decoded.
                    ApConfigController.ConfigStep step = owner.controller.new ConfigStep(owner.controller.currentStep.stepIndex + 1, 2, MSmartDeviceConfigStep.WRITE_WIFI_CONFIGURATION);
                    owner.controller.handler2.sendMessage(step.toMessage());
                }
            } else if (-103 == errorCode) {
                Logger.error("Get device a0 info failed as can not resolve response!");
                // Sub-codes: -103 unparsed reply gives 14083, -100 interrupted gives 14081, and
                // -104 gives 14084.
                MSmartErrorMessage error = ApConfigController.createError(14080, 14083, errorMessage);
                ApConfigController.notifyFatalError(owner.controller, error);
            } else if (-100 == errorCode) {
                Logger.error("Get device a0 info failed as interrupted!");
                MSmartErrorMessage error = ApConfigController.createError(14080, 14081, errorMessage);
                ApConfigController.notifyFatalError(owner.controller, error);
            } else if (-104 == errorCode) {
                Logger.error("Get device a0 info failed as socket disconnected!");
                MSmartErrorMessage error = ApConfigController.createError(14080, 14084, errorMessage);
                ApConfigController.notifyFatalError(owner.controller, error);
            } else {
                Logger.error("Get device a0 info failed!");
                // Codes without a mapping get only the step code 14080 and no sub-code.
                MSmartErrorMessage error = ApConfigController.createError(14080, errorMessage);
                ApConfigController.notifyFatalError(owner.controller, error);
            }
        }
    }
}
