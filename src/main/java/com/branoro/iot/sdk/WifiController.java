/*
 * Abstracts the device's Wi-Fi radio. It joins a network by SSID and security type or from a scan
 * result, each returning an int, and it reports radio, connection, association, access-point and
 * scan state.
 */
package com.branoro.iot.sdk;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Bundle;

import java.util.List;

public interface WifiController {

    int connect(String ssid, SecurityType securityType, Bundle bundle);

    int connectToScanResult(ScanResult scanResult, Bundle bundle);

    SecurityType getSecurityType(String ssid);

    boolean isEnabled();

    boolean isConnected();

    boolean isAssociated();

    boolean isApEnabled();

    List<ScanResult> getScanResults();

    WifiInfo getConnectionInfo();

    public static enum SecurityType {
        SECURITY_TYPE_NONE,
        SECURITY_TYPE_WEP,
        SECURITY_TYPE_PSK,
        SECURITY_TYPE_EAP
    }
}
