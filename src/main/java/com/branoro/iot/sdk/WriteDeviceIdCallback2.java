/*
 * Handles the device's reply to the write-device-ID command. On success while running, it
 * normalizes the returned ID, stores it in deviceInfo, sets it as the socket's token and queues
 * GET_DEVICE_BASIC_INFO. On a socket drop after step index 0, it re-sends the same step with
 * retryCount lowered by one. Other failures end the config with an error under 13824.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

/**
 * 写入设备ID成功后, 获取设备信息
 */
final class WriteDeviceIdCallback2 extends DeviceTask<WriteDeviceIdResponse> {

    /*package*/ final ApConfigController.StepMessageHandler owner;

    /*package*/ WriteDeviceIdCallback2(ApConfigController.StepMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    protected final void onSuccess(Response<WriteDeviceIdResponse> response) {
        if (DeviceConfigTask.ConfigState.STATE_RUNNING == owner.controller.state) {
            String deviceId = response.getResult().deviceId;
            Logger.info("Write device id success: " + deviceId);
            // The reply must carry a non-null deviceId, since length() is called on it. Only a
            // 12-character ID goes through formatDeviceId; any other length is stored exactly as
            // returned.
            if (deviceId.length() == 12) {
                deviceId = ByteUtils3.formatDeviceId(deviceId);
            }
            owner.controller.deviceInfo.deviceId = deviceId;
            // deviceSocket must already be set; the connect listeners set it before they queue
            // this step.
            owner.controller.deviceSocket.setToken(deviceId);
            ApConfigController.ConfigStep step = owner.controller.new ConfigStep(owner.controller.currentStep.stepIndex + 1, 2, MSmartDeviceConfigStep.GET_DEVICE_BASIC_INFO);
            owner.controller.handler2.sendMessage(step.toMessage());
        }
    }

    @Override
    protected final void onFailure(int errorCode, String errorMessage) {
        if (DeviceConfigTask.ConfigState.STATE_RUNNING == owner.controller.state) {
            if (-104 == errorCode && owner.controller.currentStep.stepIndex > 0) {
                // The same step object is re-sent through owner.sendStep rather than built anew,
                // so its index and type stay unchanged.
                owner.controller.currentStep.retryCount--;
                owner.sendStep(owner.controller.currentStep);
                Logger.error("Write device id failed as socket disconnect,retry connect it!");
            } else if (-102 == errorCode) {
                // Sub-codes: -102 timeout gives 13826, -103 unparsed reply gives 13827, -100
                // interrupted gives 13825, and -104 gives 13828. Other codes give 13824 alone.
                Logger.error("Write device id timeout");
                MSmartErrorMessage error = ApConfigController.createError(13824, 13826, errorMessage);
                ApConfigController.notifyFatalError(owner.controller, error);
            } else if (-103 == errorCode) {
                Logger.error("Write device id failed as can not resolve response");
                MSmartErrorMessage error = ApConfigController.createError(13824, 13827, errorMessage);
                ApConfigController.notifyFatalError(owner.controller, error);
            } else if (-100 == errorCode) {
                Logger.error("Write device id failed as interrupted");
                MSmartErrorMessage error = ApConfigController.createError(13824, 13825, errorMessage);
                ApConfigController.notifyFatalError(owner.controller, error);
            } else if (-104 == errorCode) {
                Logger.error("Write device id failed as socket disconnected!");
                MSmartErrorMessage error = ApConfigController.createError(13824, 13828, errorMessage);
                ApConfigController.notifyFatalError(owner.controller, error);
            } else {
                Logger.error("Write device id failed!");
                MSmartErrorMessage error = ApConfigController.createError(13824, errorMessage);
                ApConfigController.notifyFatalError(owner.controller, error);
            }
        }
    }
}
