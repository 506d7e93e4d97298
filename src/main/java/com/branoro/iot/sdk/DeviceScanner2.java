/*
 * Wraps the shared DeviceScanner for one timed scan. run starts the scanner, schedules message 1
 * after the timeout and attaches a BroadcastDeviceListener, which filters results and reports new
 * serials through notifyFound. On timeout the listener is detached, and the callback gets error -1
 * only if no serial was found. stop detaches the listener without any callback.
 */
package com.branoro.iot.sdk;

import android.os.Message;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DeviceScanner2 extends HandlerTask {
    DeviceScanner.DeviceListener broadcastListener;
    public volatile MSmartDataCallback<DeviceScanResult> callback;
    final ScanFilter filter;
    /**
     * Holds the serials already reported; the listener checks it before adding, so a repeated
     * serial is not reported twice. A copy-on-write list lets the listener add while the timeout
     * handler reads the size without a lock.
     */
    volatile List<String> foundSns;
    protected volatile boolean running;
    final boolean stopOnFirst;
    private final int timeout;

    public DeviceScanner2(ScanFilter scanFilter, int timeoutMillis) {
        this(scanFilter, timeoutMillis, false);
    }

    private DeviceScanner2(ScanFilter scanFilter, int timeoutMillis, boolean stopOnFirstResult) {
        this.broadcastListener = new BroadcastDeviceListener(this);
        this.filter = scanFilter;
        this.timeout = timeoutMillis;
        this.stopOnFirst = true;
        this.foundSns = new CopyOnWriteArrayList();
    }

    @Override
    public final void run() {
        this.running = true;
        DeviceScanner.getInstance().start();
        this.handler.sendEmptyMessageDelayed(1, (long) this.timeout);
        DeviceScanner.getInstance().addListener(this.broadcastListener);
    }

    @Override
    public final boolean stop() {
        DeviceScanner.getInstance().removeListener(this.broadcastListener);
        this.running = false;
        return true;
    }

    @Override
    protected final boolean handleMessage(Message msg) {
        if (msg.what != 1) {
            return super.handleMessage(msg);
        }
        DeviceScanner.getInstance().removeListener(this.broadcastListener);
        // A found serial suppresses the timeout error. Once results have been delivered, the
        // timeout only detaches the listener.
        if (this.foundSns.size() == 0) {
            this.running = false;
            MSmartErrorMessage errorMessage = new MSmartErrorMessage();
            errorMessage.setErrorCode(-1);
            errorMessage.setErrorMessage("Scan Device timeout!");
            MSmartDataCallback callback = this.callback;
            if (callback != null) {
                if (isMainThread()) {
                    callback.onError(errorMessage);
                } else {
                    this.handler.post(new DeviceErrorRunnable(this, callback, errorMessage));
                }
            }
        }
        return true;
    }

    /**
     * Delivers directly when already on the main thread, and otherwise posts a DeviceFoundRunnable
     * through the handler. A null callback drops the result.
     */
    protected final void notifyFound(DeviceScanResult scanResult) {
        MSmartDataCallback callback = this.callback;
        if (callback != null) {
            if (isMainThread()) {
                callback.onComplete(scanResult);
            } else {
                this.handler.post(new DeviceFoundRunnable(this, callback, scanResult));
            }
        }
    }

    /**
     * Chooses which scan results count. When the scanner's filter is null, every result passes.
     */
    public interface ScanFilter {
        boolean matches(DeviceScanResult deviceScanResult);
    }
}
