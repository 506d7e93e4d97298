/*
 * Forwards a Wi-Fi scan outcome to a DeviceConfigurator's handler. A found ScanResult travels as
 * the obj of message 2. An error posts message 3, the same code ApConnectCallback posts on
 * success, so the handler cannot tell these two apart by what.
 */
package com.branoro.iot.sdk;

import android.net.wifi.ScanResult;
import android.os.Message;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class ScanResultCallback implements MSmartDataCallback {

    final DeviceConfigurator owner;

    ScanResultCallback(DeviceConfigurator configurator) {
        owner = configurator;
    }

    @Override
    public final void onComplete(Object obj) {
        ScanResult result = (ScanResult) obj;
        Logger.info(DeviceConfigurator.TAG, "onComplete :" + result);
        Message message = owner.handler.obtainMessage();
        message.what = 2;
        message.obj = result;
        owner.handler.sendMessage(message);
    }

    @Override
    public final void onError(MSmartErrorMessage errorMessage) {
        Logger.info(DeviceConfigurator.TAG, "onError :" + errorMessage.getErrorMessage());
        owner.handler.sendEmptyMessage(3);
    }

}
