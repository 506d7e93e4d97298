/*
 * Handles the reply to the write-device-ID request sent in the WRITE_DEVICE_ID step. On success it
 * stores the returned ID in the task's device record and as the channel token, then queues
 * GET_DEVICE_BASIC_INFO with two retries. On failure it maps the transport code to a sub code of
 * error 13824: -102 gives 13826, -103 gives 13827, -100 gives 13825, -104 with no retries left
 * gives 13828, and any other code reuses 13824. Both paths do nothing once the task has stopped.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class WriteDeviceIdCallback extends DeviceTask<WriteDeviceIdResponse> {

    final LanConfigHandler owner;

    WriteDeviceIdCallback(LanConfigHandler owner) {

        this.owner = owner;
    }

    @Override
    protected void onSuccess(Response<WriteDeviceIdResponse> response) {

        if (DeviceConfigTask.ConfigState.STATE_RUNNING == this.owner.owner.state) {

            String token = response.getResult().deviceId;
            Logger.info("Write device id success: " + token);

            // A 12-character reply is converted with formatDeviceId; any other length is stored as it
            // is.
            if (token.length() == 12) {
                token = ByteUtils3.formatDeviceId(token);
            }
            // This ID replaces the one from discovery and is what onConfigComplete reports as
            // deviceID.
            this.owner.owner.deviceInfo.deviceId = token;
            this.owner.owner.socket.setToken(token);

            LanDeviceConfigTask.ConfigStepMessage nextStep =
                    this.owner.owner.new ConfigStepMessage(this.owner.owner.currentStep.stepIndex + 1, 2, MSmartDeviceConfigStep.GET_DEVICE_BASIC_INFO);

            this.owner.owner.stepHandler.sendMessage(nextStep.toMessage());
        }
    }

    @Override
    protected void onFailure(int code, String error) {

        if (DeviceConfigTask.ConfigState.STATE_RUNNING == this.owner.owner.state) {

            // -104 is tested twice: with retries left this branch spends one and reconnects
            // through retryStep, and the later -104 branch runs only once the retries are used up.
            if (-104 == code && this.owner.owner.currentStep.retryCount > 0) {

                --this.owner.owner.currentStep.retryCount;
                this.owner.retryStep(this.owner.owner.currentStep);

                Logger.warn("Write device id failed as socket disconnect,retry connect it!");
            } else if (-102 == code) {

                Logger.warn("Write device id timeout");
                MSmartErrorMessage errorMessage =
                        LanDeviceConfigTask.createError(13824,
                                13826, error);

                this.owner.owner.onConfigFailed(errorMessage);
            } else if (-103 == code) {

                Logger.warn("Write device id failed as can not resolve response");
                MSmartErrorMessage errorMessage =
                        LanDeviceConfigTask.createError(13824,
                                13827, error);

                this.owner.owner.onConfigFailed(errorMessage);
            } else if (-100 == code) {

                Logger.warn("Write device id failed as interrupted");
                MSmartErrorMessage errorMessage =
                        LanDeviceConfigTask.createError(13824,
                                13825, error);

                this.owner.owner.onConfigFailed(errorMessage);
            } else if (-104 == code) {

                Logger.warn("Write device id failed as socket disconnected!");
                MSmartErrorMessage errorMessage =
                        LanDeviceConfigTask.createError(13824,
                                13828, error);

                this.owner.owner.onConfigFailed(errorMessage);
            } else {

                Logger.warn("Write device id failed!");
                MSmartErrorMessage errorMessage = LanDeviceConfigTask.createError(13824, error);

                this.owner.owner.onConfigFailed(errorMessage);
            }
        }
    }
}
