/*
 * Scan filter whose matches ignores both its argument and the stored owner, so every scan result
 * passes.
 */
package com.branoro.iot.sdk;

final class AcceptAllFilter implements DeviceScanner2.ScanFilter {
    final ApConfigController.StateCallback owner;

    AcceptAllFilter(ApConfigController.StateCallback owner) {
        this.owner = owner;
    }

    @Override
    public final boolean matches(DeviceScanResult device) {
        return true;
    }
}
