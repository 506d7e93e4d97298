/*
 * Scan filter that keeps a Wi-Fi scan result when its SSID matches the configurator's deviceSsid;
 * DeviceConfigurator.scanAP creates one for each scan it starts.
 */
package com.branoro.iot.sdk;

import android.net.wifi.ScanResult;

final class SsidScanMatcher implements ScanTask.ResultFilter {

    final DeviceConfigurator owner;

    SsidScanMatcher(DeviceConfigurator configurator) {
        this.owner = configurator;
    }

    @Override
    public final boolean matches(ScanResult scanResult) {
        // Compares ignoring case; deviceSsid must be non-null.
        return this.owner.deviceSsid.equalsIgnoreCase(scanResult.SSID);
    }
}
