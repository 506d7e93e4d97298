/*
 * Default LanSearchTask filter: a scan result matches only when its serial equals the task's
 * deviceSn exactly, compared with case-sensitive String.equals.
 */
package com.branoro.iot.sdk;

final class LanDeviceFilter implements DeviceScanner2.ScanFilter {
    final LanSearchTask owner;

    LanDeviceFilter(LanSearchTask lanSearchTask) {
        this.owner = lanSearchTask;
    }

    @Override
    public final boolean matches(DeviceScanResult scanResult) {
        return scanResult.deviceSN.equals(this.owner.deviceSn);
    }
}
