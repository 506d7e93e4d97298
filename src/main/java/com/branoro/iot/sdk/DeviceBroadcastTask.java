/*
 * Runs on the main thread after ScanListenerAdapter posts it. It turns one DeviceScanResult into a
 * Bundle of strings and hands that same Bundle to every listener in the controller's
 * scanListeners. A null result only logs an error.
 */
package com.branoro.iot.sdk;

import android.os.Bundle;

import com.branoro.iot.sdk.openapi.event.MSmartDeviceScanListener;

import java.util.Iterator;

final class DeviceBroadcastTask implements Runnable {
    final DeviceScanResult scanResult;
    final ScanListenerAdapter outer;
    DeviceBroadcastTask(ScanListenerAdapter adapter, DeviceScanResult scanResult) {
        this.outer = adapter;
        this.scanResult = scanResult;
    }

    @Override
    public final void run() {
        if (scanResult != null) {
            Bundle bundle = new Bundle();
            bundle.putString("deviceID", scanResult.deviceID);
            bundle.putString("deviceSN", scanResult.deviceSN);
            // deviceType is stored as "0x" followed by the hex of the type bytes, and that same
            // string is then the key for the type-name lookup.
            String dt = "0x" + ByteUtils3.bytesToHex(scanResult.deviceType);
            bundle.putString("deviceType", dt);
            bundle.putString("deviceSubType",
                    Short.toString(scanResult.deviceSubType));
            bundle.putString("deviceSSID", scanResult.deviceSSID);
            bundle.putString("deviceIP", scanResult.deviceIP);
            DeviceTypeDao reg = outer.controller.deviceTypeRegistry;
            DeviceTypeName model = DeviceTypeDao.findByType(dt);
            // An unknown type leaves the type name empty before the display name is built from it,
            // the SN and the SSID.
            if (model == null) {
                dt = "";
            } else {
                dt = model.deviceTypeName;
            }
            bundle.putString(
                    "deviceName",
                    SsidUtil.buildDeviceName(dt, scanResult.deviceSN,
                            scanResult.deviceSSID));
            bundle.putString("deviceMAC",
                    ByteUtils3.formatMac(scanResult.deviceMAC));
            Iterator<MSmartDeviceScanListener> iterator = outer.controller.scanListeners
                    .iterator();
            while (iterator.hasNext()) {
                ((MSmartDeviceScanListener) iterator.next())
                        .onScanDeviceUpdate(bundle);
            }

        } else {
            Logger.error("Device broadcast receiver the result is null!");
        }
    }

}
