/*
 * Reports whether the phone rejoined the user's router during AP configuration. On success it
 * posts a FIND_DEVICE_IN_ROUTER step to the controller's handler2. On failure it turns the raw
 * error code into a config error under code 14848, reports it as recoverable, and attaches an SSID
 * check whose callback can move the flow on after a retry. Either path does nothing once the
 * controller has left the running state.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class ReconnectRouterCallback implements MSmartCallback {

    final ApConfigController.ActionHandler session;

    ReconnectRouterCallback(ApConfigController.ActionHandler session) {
        this.session = session;
    }

    @Override
    public final void onComplete() {

        if (DeviceConfigTask.ConfigState.STATE_RUNNING == session.controller.state) {
            Logger.info("Reconnect router success");

            // The step index advances by one; for example, from step 5 the posted step is 6.
            ApConfigController.ConfigStep message = session.controller.new ConfigStep(
                    session.controller.currentStep.stepIndex + 1,
                    2,
                    MSmartDeviceConfigStep.FIND_DEVICE_IN_ROUTER);
            session.controller.handler2.sendMessage(message.toMessage());

        }

    }

    @Override
    public final void onError(MSmartErrorMessage errorMessage) {

        if (DeviceConfigTask.ConfigState.STATE_RUNNING == session.controller.state) {
            // Every failure gets an SSID check of the current step against the router SSID, handed
            // to notifyRecoverableError so the controller can try again through
            // ReconnectRouterRetryCallback.
            ApConfigController.SsidMatchCheck message = session.controller.new SsidMatchCheck(session.controller.currentStep, session.controller.configParams.routerSsid);
            message.setCallback(new ReconnectRouterRetryCallback(this, message));

            // Raw codes map to sub-codes under 14848: -4 to 14850, -1 to 14852 and -3 to 14851.
            // For example, -1 becomes createError(14848, 14852, "Reconnect router timeout!").
            if (-4 == errorMessage.getErrorCode()) {
                Logger.warn("Reconnect router failed as password wrong!");

                errorMessage = ApConfigController.createError(
                        14848,
                        14850,
                        "Router password wrong!");

                ApConfigController.notifyRecoverableError(session.controller, errorMessage, message);
            } else if (-1 == errorMessage.getErrorCode()) {
                Logger.warn("Reconnect router timeout!");

                errorMessage = ApConfigController.createError(
                        14848,
                        14852,
                        "Reconnect router timeout!");

                ApConfigController.notifyRecoverableError(session.controller, errorMessage, message);
            } else if (-3 == errorMessage.getErrorCode()) {
                Logger.warn("Reconnect router failed as wifi not enable!");

                errorMessage = ApConfigController.createError(
                        14848,
                        14851,
                        "Wifi not enable!");

                ApConfigController.notifyRecoverableError(session.controller, errorMessage, message);
            } else {
                // Any other code lands here, whatever its value, and the error keeps only code
                // 14848 with no sub-code.
                Logger.warn("Reconnect router failed as net id is -1!");

                errorMessage = new MSmartErrorMessage(
                        14848,
                        "Reconnect router failed!", null);

                ApConfigController.notifyRecoverableError(session.controller, errorMessage, message);
            }
        }

    }

}
