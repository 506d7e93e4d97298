/*
 * Receives the result of the broadcast search started in the FIND_DEVICE_IN_ROUTER step. If the
 * task is still running, a found device overwrites the task's device record with its announced
 * serial, ID, SSID, protocol version, decoded type and subtype, then CONNECT_DEVICE is queued with
 * no retries. An error resends the search while retries remain, and otherwise fails the run with
 * code 15104 in place of the scanner's own error.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class RouterFindCallback implements MSmartDataCallback<DeviceScanResult> {

    final LanConfigHandler handler;

    RouterFindCallback(LanConfigHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onComplete(DeviceScanResult result) {

        if (DeviceConfigTask.ConfigState.STATE_RUNNING == this.handler.owner.state) {

            this.handler.owner.foundDevice = result;
            this.handler.owner.deviceInfo.deviceSn = result.deviceSN;
            this.handler.owner.deviceInfo.deviceId = result.deviceID;
            this.handler.owner.deviceInfo.deviceSsid = result.deviceSSID;
            this.handler.owner.deviceInfo.deviceProtocolVersion = result.protocolVersion;
            this.handler.owner.deviceInfo.setDeviceType(ByteUtils3.decodeDeviceType(result.deviceType));
            // The subtype is stored as a decimal string, e.g. 37 becomes "37".
            this.handler.owner.deviceInfo.deviceSubtype = Short.toString(result.deviceSubType);
            Logger.info("Find device in router success");

            LanDeviceConfigTask.ConfigStepMessage nextStep =
                    this.handler.owner.new ConfigStepMessage(this.handler.owner.currentStep.stepIndex + 1,
                            0, MSmartDeviceConfigStep.CONNECT_DEVICE);

            this.handler.owner.stepHandler.sendMessage(nextStep.toMessage());
        }
    }

    @Override
    public final void onError(MSmartErrorMessage error) {

        if (DeviceConfigTask.ConfigState.STATE_RUNNING == this.handler.owner.state) {

            if (this.handler.owner.resendStep(this.handler.owner.currentStep)) {

                Logger.debug("Find device in router failed,retry it!");
            } else {

                error = LanDeviceConfigTask.createError(15104,
                        "Find device in router timeout!");

                this.handler.owner.onConfigFailed(error);
            }
        }
    }
}
