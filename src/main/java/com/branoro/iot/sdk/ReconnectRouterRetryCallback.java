/*
 * Handles the result of retrying the router reconnection through the SsidMatchCheck built by
 * ReconnectRouterCallback. Success posts the same FIND_DEVICE_IN_ROUTER step the first attempt
 * would have posted, and failure reports a new recoverable error with the same check.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class ReconnectRouterRetryCallback implements MSmartCallback {

    final ReconnectRouterCallback parent;

    final ApConfigController.SsidMatchCheck retry;

    ReconnectRouterRetryCallback(ReconnectRouterCallback parent, ApConfigController.SsidMatchCheck retry) {
        this.parent = parent;
        this.retry = retry;
    }

    @Override
    public final void onComplete() {
        ApConfigController.ConfigStep message = parent.session.controller.new ConfigStep(
                parent.session.controller.currentStep.stepIndex + 1,
                2,
                MSmartDeviceConfigStep.FIND_DEVICE_IN_ROUTER);
        parent.session.controller.handler2.sendMessage(message.toMessage());
    }

    @Override
    public final void onError(MSmartErrorMessage errorMessage) {
        // The incoming error is ignored; every failed retry reports the generic code 14848.
        MSmartErrorMessage message = new MSmartErrorMessage(
                14848,
                "Reconnect router failed!", null);
        // Passing the same retry object, which still holds this callback, brings each further
        // retry back here.
        ApConfigController.notifyRecoverableError(parent.session.controller, message, retry);
    }

}
