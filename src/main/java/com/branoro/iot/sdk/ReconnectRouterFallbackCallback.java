/*
 * Callback for the SSID check made after a failed router reconnect. On success it queues
 * FIND_DEVICE_IN_ROUTER with the next step index. On error it reports a recoverable 14848 error
 * and passes the same check again. Neither method checks that the controller is still running.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class ReconnectRouterFallbackCallback implements MSmartCallback {

    /*package*/ final ReconnectRouterCallback2 routerCallback;
    /*package*/ final ApConfigController.SsidMatchCheck task;

    /*package*/ ReconnectRouterFallbackCallback(ReconnectRouterCallback2 routerCallback, ApConfigController.SsidMatchCheck task) {
        this.routerCallback = routerCallback;
        this.task = task;
    }

    @Override
    public final void onComplete() {
        ApConfigController.ConfigStep step = routerCallback.owner.controller.new ConfigStep(routerCallback.owner.controller.currentStep.stepIndex + 1, 2, MSmartDeviceConfigStep.FIND_DEVICE_IN_ROUTER);
        routerCallback.owner.controller.handler2.sendMessage(step.toMessage());
    }

    @Override
    public final void onError(MSmartErrorMessage message1) {
        // The incoming message is not used, so every failure here reports the same code and text.
        MSmartErrorMessage error = new MSmartErrorMessage(14848, "Reconnect router failed!", null);
        ApConfigController.notifyRecoverableError(routerCallback.owner.controller, error, task);
    }
}
