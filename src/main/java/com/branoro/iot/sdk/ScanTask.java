/*
 * Polls the Wi-Fi scan results up to five times, two seconds apart. It passes the first access
 * point the filter accepts to the callback, or an error with code -1 when none passes. run blocks
 * while it sleeps, so it belongs on a worker thread, and the callback is called on that thread.
 */
package com.branoro.iot.sdk;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import java.util.List;

/**
 * Scans for Wi-Fi access points until one passes the filter, then hands it to the callback.
 */
public final class ScanTask implements Runnable {

    private static final int MAX_SCANS = 5;

    private final WifiManager wifiManager;
    private final ResultFilter filter;
    private final MSmartDataCallback<ScanResult> callback;

    public ScanTask(Context context, ResultFilter filter, MSmartDataCallback<ScanResult> callback) {
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.filter = filter;
        this.callback = callback;
    }

    @Override
    public void run() {
        for (int i = 0; i < MAX_SCANS; i++) {
            wifiManager.startScan();
            List<ScanResult> results = wifiManager.getScanResults();
            if (results != null) {
                for (ScanResult result : results) {
                    // The first match in list order wins and ends the task.
                    if (filter.matches(result)) {
                        callback.onComplete(result);
                        return;
                    }
                }
            }
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                break;
            }
        }
        callback.onError(new MSmartErrorMessage(-1, "Access point not found", null));
    }

    public interface ResultFilter {
        boolean matches(ScanResult scanResult);
    }
}
