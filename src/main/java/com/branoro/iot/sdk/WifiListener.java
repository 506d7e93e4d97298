package com.branoro.iot.sdk;

import android.net.wifi.WifiInfo;

/**
 * Told the phone's Wi-Fi connection each time it connects to a network.
 */
public interface WifiListener {

    /**
     * The connection that was just made.
     */
    void onWifiInfo(WifiInfo wifiInfo);
}
