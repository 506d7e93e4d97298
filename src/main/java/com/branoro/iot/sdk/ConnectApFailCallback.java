/*
 * Callback for the SSID check that runs after a failed device AP connection. If the check passes
 * while the controller is running, it records the phone's current SSID as the device SSID and
 * posts the find-device step. If the check fails, it reports the generic 13056 AP error again with
 * the same check task.
 */
package com.branoro.iot.sdk;

import android.net.wifi.WifiInfo;

import com.branoro.iot.sdk.DeviceConfigTask.ConfigState;
import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class ConnectApFailCallback implements MSmartCallback {
    final ConnectApCallback owner;
    final ApConfigController.SsidMatchCheck task;

    ConnectApFailCallback(ConnectApCallback owner, ApConfigController.SsidMatchCheck task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void onComplete() {
        if (ConfigState.STATE_RUNNING == owner.owner.controller.state) {
            WifiInfo wifi = DeviceRegistry2.getInstance().getWifiHelper().getConnectionInfo();
            // When getConnectionInfo returns null, the deviceSsid already in the config params is
            // kept unchanged.
            if (wifi != null) {
                // WifiInfo.getSSID wraps UTF-8 network names in double quotes, so they are
                // stripped before the name is stored.
                owner.owner.controller.configParams.deviceSsid = SsidUtil.stripQuotes(wifi.getSSID());
            }
            // ssid已匹配，发送更新配网步骤的消息
            ApConfigController.ConfigStep configStep = owner.owner.controller.new ConfigStep(
                    owner.owner.controller.currentStep.stepIndex + 1,
                    2,
                    MSmartDeviceConfigStep.FIND_DEVICE_IN_AP
            );
            owner.owner.controller.handler2.sendMessage(configStep.toMessage());
        }
    }

    @Override
    public final void onError(MSmartErrorMessage error) {
        if (ConfigState.STATE_RUNNING == owner.owner.controller.state) {
            MSmartErrorMessage result = new MSmartErrorMessage(
                    13056,
                    "Connect device AP failed!",
                    null);
            ApConfigController.notifyRecoverableError(owner.owner.controller, result, task);
        }
    }
}
