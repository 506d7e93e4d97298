/*
 * Handles the result of finding the device through the router for a DeviceConfigurator. On success
 * it keeps the scan result and creates the configurator's Device if there is none yet. It then
 * copies the serial number, id, type and subtype into that Device and posts handler message 4. On
 * error it passes the message to onFailure.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class RouterDeviceCallback implements MSmartDataCallback {

    final DeviceConfigurator owner;

    RouterDeviceCallback(DeviceConfigurator configurator) {
        owner = configurator;
    }

    @Override
    public final void onComplete(Object obj) {
        DeviceScanResult deviceSettings = (DeviceScanResult) obj;
        Logger.debug(DeviceConfigurator.TAG, "Find device in router success!");
        owner.deviceSettings = deviceSettings;
        if (owner.deviceInfo == null) {
            owner.deviceInfo = new Device();
        }
        owner.deviceInfo.deviceSn = deviceSettings.deviceSN;
        owner.deviceInfo.deviceId = deviceSettings.deviceID;
        // The type is kept as hex text of the raw bytes, while the subtype short becomes decimal
        // text, so subtype 5 is stored as "5".
        owner.deviceInfo.setDeviceType(ByteUtils3.bytesToHex(deviceSettings.deviceType));
        owner.deviceInfo.deviceSubtype = Short.toString(deviceSettings.deviceSubType);
        owner.handler.sendEmptyMessage(4);
    }

    @Override
    public final void onError(MSmartErrorMessage errorMessage) {
        Logger.debug(DeviceConfigurator.TAG, "Find device in router error, errMsg:" + errorMessage);
        owner.onFailure(errorMessage);
    }

}
