/*
 * Callback for the SSID check after a failed router connection. A match posts the
 * connect-device-AP step one past the current step. A mismatch reports the generic 12800 router
 * error again with the same check task. Neither method checks the controller state first.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

/**
 * 回调实现，ssid匹配成功后，继续下一配网步骤
 */
final class ConnectRouterFailCallback implements MSmartCallback {
    final ConnectRouterCallback owner;
    final ApConfigController.SsidMatchCheck task;

    ConnectRouterFailCallback(ConnectRouterCallback owner, ApConfigController.SsidMatchCheck task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void onComplete() {
        // ssid已匹配，发送更新配网步骤的消息
        ApConfigController.ConfigStep configStep = owner.owner.controller.new ConfigStep(
                owner.owner.controller.currentStep.stepIndex + 1,
                0,
                MSmartDeviceConfigStep.CONNECT_DEVICE_AP
        );
        owner.owner.controller.handler2.sendMessage(configStep.toMessage());
    }

    @Override
    public final void onError(MSmartErrorMessage error) {
        MSmartErrorMessage result = new MSmartErrorMessage(
                12800,
                "Connect router failed!",
                null);

        // The existing task is reused rather than rebuilt, so this object stays its callback for
        // the next check.
        ApConfigController.notifyRecoverableError(owner.owner.controller, result, task);
    }
}
