/*
 * Handles the result of connecting the phone to the user's router. On success it stores the router
 * BSSID and posts the connect-device-AP step to handler2. On failure it builds an SSID check on
 * the router SSID and reports a recoverable error with that check attached. Through
 * ConnectRouterFailCallback, the flow can then resume once the phone is found on the router. Both
 * methods act only while the controller state is running.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.DeviceConfigTask.ConfigState;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class ConnectRouterCallback implements MSmartCallback {
    final ApConfigController.StateCallback owner;

    ConnectRouterCallback(ApConfigController.StateCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete() {
        if (ConfigState.STATE_RUNNING == owner.controller.state) {
            Logger.info("Connect router success");
            // 记录路由器BSSID，发送更新配网步骤的消息
            owner.controller.configParams.routerBssid = DeviceRegistry2.getInstance().getWifiHelper().getConnectionInfo().getBSSID();
            // The index is one past the current step, for example 1 becomes 2, and the next action
            // is CONNECT_DEVICE_AP.
            ApConfigController.ConfigStep configStep = owner.controller.new ConfigStep(
                    owner.controller.currentStep.stepIndex + 1,
                    0,
                    MSmartDeviceConfigStep.CONNECT_DEVICE_AP
            );
            owner.controller.handler2.sendMessage(configStep.toMessage());
        }
    }

    @Override
    public final void onError(MSmartErrorMessage error) {
        // The check task is created before the error code is examined, so every branch attaches
        // the same task and callback.
        if (ConfigState.STATE_RUNNING == owner.controller.state) {
            // 启用ssid检测任务
            ApConfigController.SsidMatchCheck task = owner.controller.new SsidMatchCheck(
                    owner.controller.currentStep,
                    owner.controller.configParams.routerSsid);

            // 设置ssid检测任务回调实现，继续下一个配网步骤
            task.setCallback(new ConnectRouterFailCallback(this, task));

            // 若wifi路由器密码不正确，告知应用密码错误
            if (-4 == error.getErrorCode()) {
                Logger.warn("Connect router failed as password wrong!");

                // Code -4 maps to detail 12802 under router group 12800; below, -1 maps to 12804
                // and -3 to 12803.
                MSmartErrorMessage result = ApConfigController.createError(
                        12800,
                        12802,
                        "Router password wrong!");

                ApConfigController.notifyRecoverableError(owner.controller, result, task);
            } else if (-1 == error.getErrorCode()) {
                Logger.warn("Connect router timeout!");

                MSmartErrorMessage result = ApConfigController.createError(
                        12800,
                        12804,
                        "Connect router timeout!"
                );
                ApConfigController.notifyRecoverableError(owner.controller, result, task);
            } else if (-3 == error.getErrorCode()) {
                Logger.warn("Connect router failed as wifi not enable!");

                // wifi未开启，通知wifi未开启
                MSmartErrorMessage result = ApConfigController.createError(
                        12800,
                        12803,
                        "Wifi not enable!");

                ApConfigController.notifyRecoverableError(owner.controller, result, task);
            } else {
                // Any other code falls here and gets the generic 12800 error with no detail code,
                // still carrying the check task.
                Logger.warn("Connect router failed as net id is -1!");
                MSmartErrorMessage result = new MSmartErrorMessage(
                        12800,
                        "Connect router failed!",
                        null);
                ApConfigController.notifyRecoverableError(owner.controller, result, task);
            }
        }
    }
}
