/*
 * Asks the registered event handlers to bind the device found during AP configuration, then
 * completes or fails the configuration according to their reply. Everything it reads comes from
 * the controller behind the given ActionHandler: its state, deviceInfo and configParams. On
 * success it may first take a new deviceId from the reply.
 */
package com.branoro.iot.sdk;

import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.event.MSmartEvent;

final class BindDeviceRunnable implements Runnable {

    final ApConfigController.ActionHandler session;

    BindDeviceRunnable(ApConfigController.ActionHandler session) {
        this.session = session;
    }

    @Override
    public final void run() {

        // Nothing happens unless configuration is still running.
        if (DeviceConfigTask.ConfigState.STATE_RUNNING == session.controller.state) {
            MSmartEvent event = new MSmartEvent(16386, "Bind Device");

            Bundle extras = new Bundle();
            extras.putSerializable("device", session.controller.deviceInfo);
            // familyID and tsn are added only when non-empty, so handlers see these keys only when
            // values exist.
            if (! TextUtils.isEmpty(session.controller.configParams.familyId)) {
                extras.putString("familyID", session.controller.configParams.familyId);
            }
            if (! TextUtils.isEmpty(session.controller.configParams.tsn)) {
                extras.putString("tsn", session.controller.configParams.tsn);
            }
            event.setExtraData(extras);

            // The handlers' reply is returned directly and decides the outcome below.
            MSmartErrorMessage result = EventDispatcher.getInstance().dispatchToHandlers(event);

            // State is checked again because it may have changed while the handlers ran; once
            // configuration has stopped, the reply is ignored.
            if (DeviceConfigTask.ConfigState.STATE_RUNNING == session.controller.state) {
                // A null reply counts as success, as does error code 0. For example, a reply with
                // code 0 and a "device" extra holding a deviceId replaces the local deviceId
                // before completing.
                if (null == result || 0 == result.getErrorCode()) {
                    if (null != result && null != result.getExtras()
                            && result.getExtras().containsKey("device")) {
                        Device device = (Device) result.getExtras().getSerializable("device");
                        if (null != device) {
                            session.controller.deviceInfo.deviceId = device.deviceId;
                        }
                    }
                    ApConfigController.completeConfig(session.controller);
                } else {
                    ApConfigController.notifyFatalError(session.controller, result);
                }
            }
        }
    }

}
