/*
 * Handles the result of reconnecting to the router. On success while running, it queues
 * FIND_DEVICE_IN_ROUTER with the next step index. On failure it builds an SsidMatchCheck for the
 * current step and the configured router SSID, with ReconnectRouterFallbackCallback as the check's
 * callback. It then reports a recoverable error chosen by the error code, handing the check along
 * with it.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

/**
 * 重连路由器成功后寻找局域网设备
 */
final class ReconnectRouterCallback2 implements MSmartCallback {

    /*package*/ final ApConfigController.StepMessageHandler owner;

    /*package*/ ReconnectRouterCallback2(ApConfigController.StepMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onComplete() {
        if (DeviceConfigTask.ConfigState.STATE_RUNNING == owner.controller.state) {
            Logger.info("Reconnect router success");
            Logger.info(DeviceRegistry2.getInstance().getRegistry().getDevices().size() + "----22------");
            ApConfigController.ConfigStep step = owner.controller.new ConfigStep(owner.controller.currentStep.stepIndex + 1, 2, MSmartDeviceConfigStep.FIND_DEVICE_IN_ROUTER);
            owner.controller.handler2.sendMessage(step.toMessage());
        }
    }

    @Override
    public final void onError(MSmartErrorMessage message1) {
        if (DeviceConfigTask.ConfigState.STATE_RUNNING == owner.controller.state) {
            // 当重连失败时需要检测SSID
            ApConfigController.SsidMatchCheck task = owner.controller.new SsidMatchCheck(owner.controller.currentStep, owner.controller.configParams.routerSsid);
            // The fallback callback keeps this object and the check, so a later success of the
            // check queues FIND_DEVICE_IN_ROUTER on the same controller.
            task.setCallback(new ReconnectRouterFallbackCallback(this, task));
            // Codes map as: -4 wrong password gives 14850, -1 timeout gives 14852, and -3 Wi-Fi
            // off gives 14851. Every other code gives plain 14848.
            if (-4 == message1.getErrorCode()) {
                Logger.error("Reconnect router failed as password wrong!");
                MSmartErrorMessage error = ApConfigController.createError(14848, 14850, "Router password wrong!");
                ApConfigController.notifyRecoverableError(owner.controller, error, task);
            } else if (-1 == message1.getErrorCode()) {
                Logger.error("Reconnect router timeout!");
                MSmartErrorMessage error = ApConfigController.createError(14848, 14852, "Reconnect router timeout!");
                ApConfigController.notifyRecoverableError(owner.controller, error, task);
            } else if (-3 == message1.getErrorCode()) {
                Logger.error("Reconnect router failed as wifi not enable!");
                MSmartErrorMessage error = ApConfigController.createError(14848, 14851, "Wifi not enable!");
                ApConfigController.notifyRecoverableError(owner.controller, error, task);
            } else {
                Logger.error("Reconnect router failed as net id is -1!");
                // This one is built directly rather than through createError, with null extras and
                // no sub-code.
                MSmartErrorMessage error = new MSmartErrorMessage(14848, "Reconnect router failed!", null);
                ApConfigController.notifyRecoverableError(owner.controller, error, task);
            }
        }
    }
}
