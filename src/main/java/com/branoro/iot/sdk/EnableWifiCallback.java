/*
 * Handles the outcome of turning on the phone's wifi. Success posts the connect-router step.
 * Failure reports a recoverable 12544 error carrying an EnableWifiRetryTask. If that task's
 * recheck finds wifi enabled, its EnableWifiTimeoutCallback moves on to the router step. Both
 * methods act only while the controller is running.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.DeviceConfigTask.ConfigState;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

/**
 * 开启手机wifi回调实现
 */
final class EnableWifiCallback implements MSmartCallback {
    final ApConfigController.StateCallback owner;

    EnableWifiCallback(ApConfigController.StateCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete() {
        if (ConfigState.STATE_RUNNING == owner.controller.state) {
            Logger.info("Enable wifi success");

            // 手机wifi开启成功，将状态设置为连接用户指定wifi路由器
            // 发送更新配网步骤的消息
            ApConfigController.ConfigStep configStep = owner.controller.new ConfigStep(
                    owner.controller.currentStep.stepIndex + 1,
                    0,
                    MSmartDeviceConfigStep.CONNECT_ROUTER
            );
            owner.controller.handler2.sendMessage(configStep.toMessage());
        }
    }

    @Override
    public final void onError(MSmartErrorMessage error) {
        if (ConfigState.STATE_RUNNING == owner.controller.state) {
            // The incoming error is only logged; its code does not change the 12544 error reported
            // to the app.
            Logger.info("Enable wifi failed: " + error);
            // 若开启wifi失败，则通知应用wifi无法开启
            MSmartErrorMessage result = new MSmartErrorMessage(
                    12544,
                    "Enable wifi timeout",
                    null
            );

            // 创建重新确认wifi是否开启的任务
            ApConfigController.ConfigCheck task = new EnableWifiRetryTask(this, owner.controller.currentStep);
            task.setCallback(new EnableWifiTimeoutCallback(this, task));

            ApConfigController.notifyRecoverableError(owner.controller, result, task);
        }
    }
}
