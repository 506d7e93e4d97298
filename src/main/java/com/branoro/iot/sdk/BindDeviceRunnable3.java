/*
 * Runs the bind step of AP configuration for a StepMessageHandler's controller. While the
 * controller is running, it dispatches event 16386 to the registered handlers. The event carries
 * the device info and, when set, the family ID and tsn. The error message that comes back decides
 * the result: null or error code 0 completes the config, and any other code ends it as a fatal
 * error.
 */
package com.branoro.iot.sdk;

import android.os.Bundle;
import android.text.TextUtils;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.event.MSmartEvent;

final class BindDeviceRunnable3 implements Runnable {

    /*package*/ final ApConfigController.StepMessageHandler owner;

    /*package*/ BindDeviceRunnable3(ApConfigController.StepMessageHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (DeviceConfigTask.ConfigState.STATE_RUNNING == owner.controller.state) {
            MSmartEvent event = new MSmartEvent(16386, "Bind Device");
            Bundle extra = new Bundle();
            extra.putSerializable("device", owner.controller.deviceInfo);
            // A null or empty familyId or tsn is left out of the bundle, so handlers see no key at
            // all.
            if (!TextUtils.isEmpty(owner.controller.configParams.familyId)) {
                extra.putString("familyID", owner.controller.configParams.familyId);
            }
            if (!TextUtils.isEmpty(owner.controller.configParams.tsn)) {
                extra.putString("tsn", owner.controller.configParams.tsn);
            }
            event.setExtraData(extra);
            MSmartErrorMessage message = EventDispatcher.getInstance().dispatchToHandlers(event);
            // State is read again after dispatch, so a config that stopped while handlers ran is
            // neither completed nor failed.
            if (DeviceConfigTask.ConfigState.STATE_RUNNING == owner.controller.state) {
                if (null == message || 0 == message.getErrorCode()) {
                    // Only deviceId is copied from a returned device; a missing key or a null
                    // device keeps the current ID.
                    if (null != message && null != message.getExtras() && message.getExtras().containsKey("device")) {
                        Device deviceInfo = (Device) message.getExtras().getSerializable("device");
                        if (null != deviceInfo) {
                            owner.controller.deviceInfo.deviceId = deviceInfo.deviceId;
                        }
                    }
                    ApConfigController.completeConfig(owner.controller);
                } else {
                    ApConfigController.notifyFatalError(owner.controller, message);
                }
            }
        }
    }
}
