/*
 * Receives the outcome of starting the multicast send. On success it posts the
 * FIND_DEVICE_IN_ROUTER step 3000 ms later, and on failure it ends the run through reportError
 * with error 15360.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class MulticastCallback implements MSmartDataCallback {

    final DeviceMlcConfigHelper helper;

    MulticastCallback(final DeviceMlcConfigHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onComplete(final Object msg) {
        Logger.info("Start send multicast success!");
        // 发送msc广播成功，尝试去寻找设备
        DeviceMlcConfigHelper.ConfigStep nextStep = helper.new ConfigStep(helper.currentStep.stepIndex + 1,
                MSmartDeviceConfigStep.FIND_DEVICE_IN_ROUTER);
        // There is no state check here; if the run stops before the delay ends, stopConfig's
        // removeMessages(1) removes this message.
        helper.handler4.sendMessageDelayed(nextStep.toMessage(), 3000L);
    }

    @Override
    public final void onError(MSmartErrorMessage msg) {
        Logger.warn("Start send multicast failed! errMsg:" + msg.toString());
        MSmartErrorMessage errMsg = new MSmartErrorMessage(15360, "WIFI BSSID is empty", null);
        // The incoming message is only logged, and the caller receives this fixed error instead.
        helper.reportError(errMsg);
    }
}
