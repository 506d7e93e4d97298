/*
 * Registers with the shared DeviceScanner and starts it, then after the timeout in milliseconds
 * delivers the results gathered so far on the main looper. Scanner callbacks fill the SN-keyed
 * map, and the timeout message reads it, both under the same lock.
 */
package com.branoro.iot.sdk;

import android.os.Message;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;

/**
 * Collects the devices that answer the LAN scan, one for each SN, until the timeout, then hands
 * the list to the callback.
 */
public final class LanScanTask extends HandlerTask implements DeviceScanner.DeviceListener {

    public volatile MSmartDataCallback<List<DeviceScanResult>> callback;
    private final int timeout;
    /**
     * A later result for the same SN replaces the earlier one but keeps its first place in the
     * order.
     */
    private final Map<String, DeviceScanResult> found = new LinkedHashMap<>();

    public LanScanTask(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public void run() {
        DeviceScanner.getInstance().addListener(this);
        DeviceScanner.getInstance().start();
        handler.sendEmptyMessageDelayed(1, timeout);
    }

    @Override
    public void onDeviceFound(DeviceScanResult result) {
        synchronized (found) {
            found.put(result.deviceSN, result);
        }
    }

    @Override
    protected boolean handleMessage(Message msg) {
        if (msg.what != 1) {
            return super.handleMessage(msg);
        }
        DeviceScanner.getInstance().removeListener(this);
        List<DeviceScanResult> results;
        synchronized (found) {
            // The copy is a new list, so later scanner callbacks can't change what the callback
            // receives.
            results = new ArrayList<>(found.values());
        }
        // Read once into a local, so a null set by another thread between the check and the call
        // can't reach the call.
        MSmartDataCallback<List<DeviceScanResult>> callback = this.callback;
        if (callback != null) {
            callback.onComplete(results);
        }
        return true;
    }
}
