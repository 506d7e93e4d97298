/*
 * Accepts a scan result only when its device SSID equals the configurator's deviceSsid, ignoring
 * case, so "ABC" matches "abc".
 */
package com.branoro.iot.sdk;

final class DeviceMatchFilter implements DeviceScanner2.ScanFilter {

    final DeviceConfigurator owner;

    DeviceMatchFilter(DeviceConfigurator configurator) {
        owner = configurator;
    }

    @Override
    public final boolean matches(DeviceScanResult result) {
        return result.deviceSSID.equalsIgnoreCase(owner.deviceSsid);
    }

}
