/*
 * Receives the result of the RouterConnectTask started by the CONNECT_ROUTER step. Once connected,
 * it reads the BSSID of the new network, regenerates the random code from it and the router
 * password, and advances to SEND_MSC_BROADCAST. If the BSSID is empty it fails with 15360/15361.
 * Connection errors map to a 12800 error with a sub-code, and both outcomes are ignored once the
 * run is no longer RUNNING.
 */
package com.branoro.iot.sdk;

import android.text.TextUtils;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartDeviceConfigStep;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class RouterConnectCallback implements MSmartCallback {
    final DeviceMlcConfigHelper helper;

    RouterConnectCallback(final DeviceMlcConfigHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onComplete() {
        if (DeviceConfigTask.ConfigState.STATE_RUNNING == helper.state) {
            Logger.info("Connect router success");

            // 连接路由器成功后获取连接的BSSID及随机码
            WifiController controller = DeviceRegistry2.getInstance().getWifiController();
            // The BSSID must come from the network just joined, because the random code is derived
            // from it, and a code built from the earlier network would not match the device.
            helper.params.routerBssid = controller.getConnectionInfo().getBSSID();
            if (TextUtils.isEmpty(helper.params.routerBssid)) {
                MSmartErrorMessage errMsg = new MSmartErrorMessage(15360, 15361, "WIFI BSSID is empty", null);
                helper.reportError(errMsg);
            } else {
                helper.params.setRandomCode(RandomMappingCode.getInstance()
                        .generateRandomArray(helper.params.routerBssid, helper.params.routerPassword));
                // Index plus one keeps numbering continuous: if this step was 1, the broadcast
                // becomes step 2.
                DeviceMlcConfigHelper.ConfigStep nextStep = helper.new ConfigStep(helper.currentStep.stepIndex + 1,
                        MSmartDeviceConfigStep.SEND_MSC_BROADCAST);
                helper.handler4.sendMessage(nextStep.toMessage());
            }
        }
    }

    @Override
    public final void onError(MSmartErrorMessage error) {
        if (DeviceConfigTask.ConfigState.STATE_RUNNING == helper.state) {
            // Error codes are mapped as -4 to 12802, -1 to 12804 and -3 to 12803, all under main
            // code 12800. Any other code gives 12800 with no sub-code.
            if (-4 == error.getErrorCode()) {  // 密码错误
                Logger.warn("Connect router failed as password wrong");
                MSmartErrorMessage errMsg = DeviceMlcConfigHelper.createError(12800, 12802,
                        "Router password wrong!");
                helper.reportError(errMsg);
            } else if (-1 == error.getErrorCode()) {
                Logger.warn("Connect router timeout!");
                MSmartErrorMessage errMsg = DeviceMlcConfigHelper.createError(12800, 12804,
                        "Connect router timeout!");
                helper.reportError(errMsg);
            } else if (-3 == error.getErrorCode()) {
                Logger.warn("Connect router failed as wifi not enable!");
                MSmartErrorMessage errMsg = DeviceMlcConfigHelper.createError(12800, 12803,
                        "Wifi not enable!");
                helper.reportError(errMsg);
            } else {
                Logger.warn("Connect router failed as net id is -1!");
                MSmartErrorMessage errMsg = new MSmartErrorMessage(12800,
                        "Connect router failed!", null);
                helper.reportError(errMsg);
            }
        }
    }
}
