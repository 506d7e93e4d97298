/*
 * Keeps the monitor's network flag in step with network callbacks, starting or stopping device
 * scanning to match.
 */
package com.branoro.iot.sdk;

import android.net.NetworkInfo;

final class NetworkChangeListener implements NetworkStateListener {

    final AppStateMonitor monitor;

    NetworkChangeListener(AppStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onNetworkConnected(NetworkInfo info) {
        // A connected Wi-Fi or Ethernet network starts scanning only if the monitor is also
        // started and resumed; other network types leave the flag as it is.
        if (AppStateMonitor.isNetworkAvailable(info)) {
            //开启扫描
            this.monitor.networkAvailable = true;
            if (this.monitor.started && this.monitor.resumed) {
                DeviceScanner.getInstance().start();
            }
        }
    }

    @Override
    public void onNetworkChanged() {
        // A change only clears the flag; the scanner keeps running until a disconnect callback
        // reports no usable network.
        this.monitor.networkAvailable = false;
    }

    @Override
    public void onNetworkDisconnected(NetworkInfo info) {
        if (AppStateMonitor.isNetworkAvailable(info)) {
            //开启扫描
            this.monitor.networkAvailable = true;
            if (this.monitor.started && this.monitor.resumed) {
                DeviceScanner.getInstance().start();
            }
        } else {
            //停止扫描
            this.monitor.networkAvailable = false;
            DeviceScanner.getInstance().stop();
        }
    }
}
