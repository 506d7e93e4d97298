/*
 * Reads a device's OTA version and hands it to a DeviceConfigurator. On success the version fields
 * go into a Bundle under fixed keys, which is passed to owner.onSuccess. On failure every error
 * code yields an MSmartErrorMessage with code 8704 and a text naming the cause, which is passed to
 * owner.onFailure. Unlike the config step callbacks, this class has no running-state check.
 */
package com.branoro.iot.sdk;

import android.os.Bundle;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class GetDeviceOtaVersionCallback extends DeviceTask<DateVersionResult> {

    /*package*/ final DeviceConfigurator owner;

    /*package*/ GetDeviceOtaVersionCallback(DeviceConfigurator owner) {
        this.owner = owner;
    }

    @Override
    protected final void onSuccess(Response<DateVersionResult> response) {
        DateVersionResult result = response.getResult();
        Logger.error(DeviceConfigurator.TAG, "getDeviceVer getResult" + result.toString());
        Bundle bundle = new Bundle();
        // The keys function_code, version, week and year hold bytes and hardware holds a short, so
        // readers must use getByte and getShort.
        bundle.putByte("function_code", result.functionCode);
        bundle.putByte("version", result.version);
        bundle.putByte("week", result.week);
        bundle.putByte("year", result.year);
        bundle.putShort("hardware", result.hardwareAndProtocol);
        owner.onSuccess(bundle);
    }

    @Override
    protected final void onFailure(int errorCode, String errorMessage) {
        Logger.error(DeviceConfigurator.TAG, "getDeviceVer onResponseFailure errCode:" + errorCode + " errMessage:" + errorMessage);
        // Branches differ only in message text: -102 is a timeout, -103 an unparsed reply, -100 an
        // interruption and -104 a closed socket. Each branch passes null extras and the same code
        // 8704.
        if (-102 == errorCode) {
            Logger.error("Get device OTA version timeout");
            MSmartErrorMessage message = new MSmartErrorMessage(8704, "Get device OTA version timeout", null);
            owner.onFailure(message);
        } else if (-103 == errorCode) {
            Logger.error("Get device OTA version failed as can not resolve response");
            MSmartErrorMessage message = new MSmartErrorMessage(8704, "Get device OTA version failed as can not resolve response", null);
            owner.onFailure(message);
        } else if (-100 == errorCode) {
            Logger.error("Get device OTA version failed as interrupted");
            MSmartErrorMessage message = new MSmartErrorMessage(8704, "Get device OTA version failed as interrupted", null);
            owner.onFailure(message);
        } else if (-104 == errorCode) {
            Logger.error("Get device OTA version failed as socket disconnected!");
            MSmartErrorMessage message = new MSmartErrorMessage(8704, "Get device OTA version failed as socket disconnected", null);
            owner.onFailure(message);
        } else {
            Logger.error("Get device OTA version failed!");
            MSmartErrorMessage message = new MSmartErrorMessage(8704, "Get device OTA version failed", null);
            owner.onFailure(message);
        }
    }
}
