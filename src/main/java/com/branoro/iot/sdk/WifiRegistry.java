/*
 * Wraps WifiManager and ConnectivityManager to join a network by SSID and security type, report
 * whether Wi-Fi is on, connected or associated, and list nearby access points. connectToScanResult
 * passes a scan result through getSecurityType into connect, which builds a WifiConfiguration,
 * adds it and enables it. Scanning has two steps: refresh starts a scan, and getScanResults or
 * getDevices read what the system holds.
 */
package com.branoro.iot.sdk;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import java.util.Collections;
import java.util.List;

/**
 * The phone's Wi-Fi through WifiManager: joins networks, reports the connection and the access
 * points around.
 */
public final class WifiRegistry implements WifiController {

    private final WifiManager wifiManager;
    private final ConnectivityManager connectivityManager;

    WifiRegistry(WifiManager wifiManager, ConnectivityManager connectivityManager) {
        this.wifiManager = wifiManager;
        this.connectivityManager = connectivityManager;
    }

    /**
     * Adds and enables the network; its id, -2 when it cannot be added, -3 for EAP.
     */
    @Override
    public int connect(String ssid, SecurityType securityType, Bundle bundle) {
        // The password comes from the bundle's "password" key; a null bundle gives null.
        String password = bundle == null ? null : bundle.getString("password");
        WifiConfiguration config = new WifiConfiguration();
        // Android expects a named SSID in double quotes, so Home becomes "Home"; keys are quoted
        // the same way.
        config.SSID = "\"" + ssid + "\"";
        if (securityType == SecurityType.SECURITY_TYPE_EAP) {
            // EAP returns before anything is added, so no configuration is stored.
            return -3;
        } else if (securityType == SecurityType.SECURITY_TYPE_PSK) {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            // Open and WEP networks both use key management NONE; a null security type also lands
            // here and is treated as open.
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            if (securityType == SecurityType.SECURITY_TYPE_WEP) {
                config.wepKeys[0] = "\"" + password + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            }
        }
        int netId = wifiManager.addNetwork(config);
        if (netId < 0) {
            return -2;
        }
        // Passing true makes the system connect to this network now and disable the others.
        wifiManager.enableNetwork(netId, true);
        return netId;
    }

    @Override
    public int connectToScanResult(ScanResult scanResult, Bundle bundle) {
        // The SSID is unquoted first because connect adds the quotes back.
        return connect(SsidUtil.stripQuotes(scanResult.SSID), getSecurityType(scanResult.capabilities), bundle);
    }

    /**
     * The security of an access point from its capabilities, e.g. "[WPA2-PSK-CCMP][ESS]".
     */
    @Override
    public SecurityType getSecurityType(String capabilities) {
        // The checks run in order WEP, PSK, EAP, so "[WPA2-PSK-CCMP][ESS]" gives
        // SECURITY_TYPE_PSK, "[ESS]" gives SECURITY_TYPE_NONE, and null capabilities give null.
        if (capabilities == null) {
            return null;
        } else if (capabilities.contains("WEP")) {
            return SecurityType.SECURITY_TYPE_WEP;
        } else if (capabilities.contains("PSK")) {
            return SecurityType.SECURITY_TYPE_PSK;
        } else if (capabilities.contains("EAP")) {
            return SecurityType.SECURITY_TYPE_EAP;
        }
        return SecurityType.SECURITY_TYPE_NONE;
    }

    @Override
    public boolean isEnabled() {
        return wifiManager.isWifiEnabled();
    }

    @Override
    public boolean isConnected() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }

    /**
     * Whether the phone is joined to a network.
     */
    @Override
    public boolean isAssociated() {
        WifiInfo info = wifiManager.getConnectionInfo();
        // COMPLETED means authentication with the access point has finished, which can happen
        // before an IP address is assigned.
        return info != null && info.getSupplicantState() == SupplicantState.COMPLETED;
    }

    @Override
    public boolean isApEnabled() {
        try {
            // isWifiApEnabled is looked up by reflection; any failure, including a missing method,
            // gives false.
            return (Boolean) WifiManager.class.getMethod("isWifiApEnabled").invoke(wifiManager);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public List<ScanResult> getScanResults() {
        List<ScanResult> results = wifiManager.getScanResults();
        // Never returns null: a null list from the system becomes an empty immutable list.
        return results == null ? Collections.<ScanResult>emptyList() : results;
    }

    @Override
    public WifiInfo getConnectionInfo() {
        return wifiManager.getConnectionInfo();
    }

    public void refresh() {
        wifiManager.startScan();
    }

    public List<ScanResult> getDevices() {
        return getScanResults();
    }
}
