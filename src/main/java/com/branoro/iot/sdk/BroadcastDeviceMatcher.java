/*
 * Scan filter that accepts a scan result only when its device SSID equals, ignoring case, the SSID
 * of the device the LAN task is adding.
 */
package com.branoro.iot.sdk;

final class BroadcastDeviceMatcher implements DeviceScanner2.ScanFilter {

    final LanConfigHandler handler;

    BroadcastDeviceMatcher(LanConfigHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean matches(DeviceScanResult result) {
        return result.deviceSSID.equalsIgnoreCase(handler.owner.deviceInfo.deviceSsid);
    }
}
