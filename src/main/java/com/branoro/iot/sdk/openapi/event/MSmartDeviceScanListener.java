/*
 * Receives a scanned LAN device's information as a Bundle on each update.
 */
package com.branoro.iot.sdk.openapi.event;

import android.os.Bundle;

/**
 * 局域网设备扫描监听
 */
public interface MSmartDeviceScanListener {
    void onScanDeviceUpdate(Bundle deviceInfo);
}
