/*
 * Wraps a scan-result callback: each scan result becomes a Bundle of string fields, the list goes
 * to the outer callback, and errors pass through unchanged. Device names come from a type-to-name
 * map that is rebuilt from the type registry on every onComplete call, and missing types fall back
 * to whatever buildDeviceName does with a null name.
 */
package com.branoro.iot.sdk;

import android.os.Bundle;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DeviceListCallback implements MSmartDataCallback<List<DeviceScanResult>> {
    final UserDeviceManagerImpl manager;
    final MSmartDataCallback callback;

    DeviceListCallback(UserDeviceManagerImpl manager, MSmartDataCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onComplete(List<DeviceScanResult> data) {
        List<Bundle> deviceList = new ArrayList<>(data.size());

        // Keyed by the registry's stored type strings; a scan type with no matching key looks up
        // as null.
        Map<String, String> resolvers = new HashMap<>();
        List<DeviceTypeName> typeNames = manager.deviceTypeRegistry.findAll();
        for (DeviceTypeName it : typeNames) {
            resolvers.put(it.deviceType, it.deviceTypeName);
        }
        typeNames.clear();

        for (DeviceScanResult one : data) {
            Bundle bundle = new Bundle();

            // Null entries are skipped, so the output list can be shorter than the input even
            // though its capacity is sized to the input.
            if (null != one) {
                bundle.putString("deviceID", one.deviceID);
                bundle.putString("deviceSN", one.deviceSN);
                // The same "0x"-prefixed string is both stored in the Bundle and used as the key
                // into the type-name map.
                String deviceType = "0x" + ByteUtils3.toHexString(one.deviceType);
                bundle.putString("deviceType", deviceType);
                // The subtype is widened to int and written in decimal, so a subtype value of 5
                // becomes "5".
                bundle.putString("deviceSubType", "" + (int) one.deviceSubType);
                bundle.putString("deviceSSID", one.deviceSSID);
                String deviceName = SsidUtil.buildDeviceName(resolvers.get(deviceType), one.deviceSN, one.deviceSSID);
                bundle.putString("deviceName", deviceName);
                bundle.putString("deviceIP", one.deviceIP);
                bundle.putString("deviceMAC", ByteUtils3.toMacString(one.deviceMAC));

                deviceList.add(bundle);
            }
        }

        callback.onComplete(deviceList);
    }

    @Override
    public final void onError(MSmartErrorMessage err) {
        callback.onError(err);
    }
}
