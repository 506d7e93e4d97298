/*
 * Callback for the wifi recheck. If wifi is now enabled, it posts the connect-router step one past
 * the current step. Otherwise it reports the same 12544 error again with the same retry task.
 * Neither method checks the controller state.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

/**
 * 在wifi开启超时后，重新确认wifi是否开启的回调实现
 */
final class EnableWifiTimeoutCallback implements MSmartCallback {
    final EnableWifiCallback owner;
    final ApConfigController.ConfigCheck task;

    EnableWifiTimeoutCallback(EnableWifiCallback owner, ApConfigController.ConfigCheck task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void onComplete() {
        // 手机wifi开启成功，将状态设置为连接用户指定wifi路由器
        // 发送更新配网步骤的消息
        ApConfigController.ConfigStep configStep = owner.owner.controller.new ConfigStep(
                owner.owner.controller.currentStep.stepIndex + 1,
                0,
                MSmartDeviceConfigStep.CONNECT_ROUTER
        );
        owner.owner.controller.handler2.sendMessage(configStep.toMessage());
    }

    @Override
    public final void onError(MSmartErrorMessage error) {
        // 若开启wifi失败，则通知应用wifi无法开启
        MSmartErrorMessage result = new MSmartErrorMessage(
                12544,
                "Enable wifi timeout",
                null
        );

        // Reattaching the existing task keeps this callback on it for the next recheck.
        ApConfigController.notifyRecoverableError(owner.owner.controller, result, task);
    }
}
