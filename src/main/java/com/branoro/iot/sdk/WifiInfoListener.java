/*
 * Completes a RouterConnectTask when a reported WifiInfo shows the target SSID. While the task is
 * connecting, it compares the quote-stripped SSID. On a match it cancels timeout message 1,
 * unregisters the supplicant receiver, detaches itself and reports success.
 */
package com.branoro.iot.sdk;

import android.net.wifi.WifiInfo;

final class WifiInfoListener implements WifiListener {
    final RouterConnectTask owner;

    WifiInfoListener(RouterConnectTask routerConnectTask) {
        this.owner = routerConnectTask;
    }

    @Override
    public final void onWifiInfo(WifiInfo wifiInfo) {
        if (wifiInfo != null && this.owner.connecting) {
            synchronized (this) {
                String connectedSsid = SsidUtil.stripQuotes(wifiInfo.getSSID());
                if (this.owner.ssid.equals(connectedSsid)) {
                    this.owner.handler.removeMessages(1);
                    this.owner.context.unregisterReceiver(this.owner.wifiReceiver);
                    DeviceRegistry2.getInstance().removeListener(this.owner.wifiListener);
                    this.owner.notifySuccess();
                }
            }
        }
    }
}
