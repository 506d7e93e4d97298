/*
 * Handles the result of connecting the phone to the device's access point. On success it posts the
 * find-device step to handler2. On failure it builds an SSID check on the device SSID and reports
 * a recoverable error that carries that check. Through the check's ConnectApFailCallback, the flow
 * can still resume. Both methods do nothing once the controller is no longer running.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.DeviceConfigTask.ConfigState;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class ConnectApCallback implements MSmartCallback {
    final ApConfigController.StateCallback owner;

    ConnectApCallback(ApConfigController.StateCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete() {
        if (ConfigState.STATE_RUNNING == owner.controller.state) {
            Logger.info("Connect AP success");
            // 发送更新配网步骤的消息
            ApConfigController.ConfigStep configStep = owner.controller.new ConfigStep(
                    owner.controller.currentStep.stepIndex + 1,
                    2,
                    MSmartDeviceConfigStep.FIND_DEVICE_IN_AP
            );
            // The next step index is one past the current one; for example, step 3 posts step 4
            // with FIND_DEVICE_IN_AP as the action.
            owner.controller.handler2.sendMessage(configStep.toMessage());
        }
    }

    @Override
    public final void onError(MSmartErrorMessage error) {
        // The SSID check is built before the error code is inspected, so every branch below hands
        // the same task to notifyRecoverableError.
        if (ConfigState.STATE_RUNNING == owner.controller.state) {
            // 启用ssid检测任务
            ApConfigController.SsidMatchCheck task = owner.controller.new SsidMatchCheck(
                    owner.controller.currentStep,
                    owner.controller.configParams.deviceSsid);
            // 设置ssid检测任务回调实现，继续下一个配网步骤
            task.setCallback(new ConnectApFailCallback(this, task));

            // 若wifi热点密码不正确，告知应用热点密码错误
            if (-4 == error.getErrorCode()) {
                Logger.warn("Connect AP failed as password wrong!");

                // Codes -4, -1 and -3 map to details 13059, 13058 and 13057 under the shared AP
                // group code 13056.
                MSmartErrorMessage result = ApConfigController.createError(
                        13056,
                        13059,
                        "AP password wrong!");

                ApConfigController.notifyRecoverableError(owner.controller, result, task);
            } else if (-1 == error.getErrorCode()) {
                Logger.warn("Connect AP timeout!");

                MSmartErrorMessage result = ApConfigController.createError(
                        13056,
                        13058,
                        "Connect device AP timeout!"
                );
                ApConfigController.notifyRecoverableError(owner.controller, result, task);
            } else if (-3 == error.getErrorCode()) {
                Logger.warn("Connect AP failed as wifi not enable!");

                // wifi未开启，通知wifi未开启
                MSmartErrorMessage result = ApConfigController.createError(
                        13056,
                        13057,
                        "Wifi not enable!");

                ApConfigController.notifyRecoverableError(owner.controller, result, task);
            } else {
                // Every other error code lands here and gets the generic 13056 error with no
                // detail code, but still carries the check task.
                Logger.warn("Connect AP failed as net id is -1!");
                MSmartErrorMessage result = new MSmartErrorMessage(
                        13056,
                        "Connect device AP failed!",
                        null);
                ApConfigController.notifyRecoverableError(owner.controller, result, task);
            }
        }
    }
}
