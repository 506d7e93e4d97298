/*
 * Handles the reply to the device info query during LAN configuration. On success it stores the
 * reported type as hex and the model as the decimal subtype, then posts the activate-device step.
 * On failure, a disconnect on a later step is retried, and a timeout still moves on to activation.
 * Other errors end configuration with 14080-group errors. Nothing happens unless the owning task
 * is still running.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.DeviceConfigTask.ConfigState;
import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class GetDeviceInfoCallback extends DeviceTask<ModelResult> {
    final LanConfigHandler owner;

    GetDeviceInfoCallback(LanConfigHandler owner) {
        this.owner = owner;
    }

    @Override
    protected final void onSuccess(Response<ModelResult> response) {
        if (ConfigState.STATE_RUNNING == owner.owner.state) {
            // Type bytes become hex text, and the short model becomes its decimal string; for
            // example, model 2 is stored as "2".
            owner.owner.deviceInfo.setDeviceType(ByteUtils3.bytesToHex(response.getResult().type));
            short subtype = response.getResult().model;
            owner.owner.deviceInfo.deviceSubtype = Short.toString(subtype);

            Logger.info(String.format("Get device a0 info success, device type: %s subType: %s",
                    owner.owner.deviceInfo.deviceType,
                    owner.owner.deviceInfo.deviceSubtype));

            LanDeviceConfigTask.ConfigStepMessage step = owner.owner.new ConfigStepMessage(
                    owner.owner.currentStep.stepIndex + 1,
                    2,
                    MSmartDeviceConfigStep.ACTIVE_DEVICE);

            owner.owner.stepHandler.sendMessage(step.toMessage());
        }
    }

    @Override
    protected final void onFailure(int errorCode, String errorMsg) {
        if (ConfigState.STATE_RUNNING == owner.owner.state) {
            // A -104 disconnect is retried only when stepIndex > 0; on step 0 it falls through to
            // the later -104 branch and configuration fails.
            if (-104 == errorCode
                    && owner.owner.currentStep.stepIndex > 0) {
                // The count is changed before retryStep runs, so retryStep sees the lowered value.
                owner.owner.currentStep.retryCount--;
                owner.retryStep(owner.owner.currentStep);
                Logger.debug("Get device a0 info failed as socket disconnected,retry it!");
            } else if (-102 == errorCode) {
                // This branch writes neither deviceType nor deviceSubtype, so both keep their
                // earlier values while the flow goes on to ACTIVE_DEVICE.
                Logger.warn("Get device a0 info timeout!");
                Logger.info("Set device sub type 0 as timeout!");

                LanDeviceConfigTask.ConfigStepMessage step = owner.owner.new ConfigStepMessage(
                        owner.owner.currentStep.stepIndex + 1,
                        2,
                        MSmartDeviceConfigStep.ACTIVE_DEVICE);

                owner.owner.stepHandler.sendMessage(step.toMessage());
            } else if (-103 == errorCode) {
                Logger.warn("Get device a0 info failed as can not resolve response!");

                // Detail codes under group 14080: -103 gives 14083, -100 gives 14081 and -104 on
                // step 0 gives 14084.
                MSmartErrorMessage error = LanDeviceConfigTask.createError(
                        14080,
                        14083,
                        errorMsg);
                owner.owner.onConfigFailed(error);
            } else if (-100 == errorCode) {
                Logger.warn("Get device a0 info failed as interrupted!");

                MSmartErrorMessage error = LanDeviceConfigTask.createError(
                        14080,
                        14081,
                        errorMsg);
                owner.owner.onConfigFailed(error);
            } else if (-104 == errorCode) {
                Logger.warn("Get device a0 info failed as socket disconnected!");

                MSmartErrorMessage error = LanDeviceConfigTask.createError(
                        14080,
                        14084,
                        errorMsg);
                owner.owner.onConfigFailed(error);
            } else {
                Logger.warn("Get device a0 info failed!");
                // Unlisted codes use the two-argument createError, with no detail code, and pass
                // the device's message through.
                MSmartErrorMessage error = LanDeviceConfigTask.createError(
                        14080,
                        errorMsg
                );
                owner.owner.onConfigFailed(error);
            }
        }
    }
}
