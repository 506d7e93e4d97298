/*
 * Looks for one device on the local network and through the server at the same time, and reports
 * whichever side finds it first. run starts a DeviceScanner2 and a ConfigExecutor on the cached
 * thread pool, then blocks on a one-count latch for up to the timeout. The LAN and WAN callbacks
 * store the result and release the latch, or release it once both sides have failed. After the
 * wait, the found Device or a -1 timeout error is posted to the callback through the handler.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class LanSearchTask extends HandlerTask {
    /**
     * Released by the first success, by both searches failing, or by stop. Its countDown/await
     * pair also makes a result written by a callback visible to run.
     */
    final CountDownLatch foundLatch;
    public DeviceScanner2.ScanFilter lanFilter;
    public ConfigExecutor.ConfigListener wanFilter;
    public volatile MSmartDataCallback<Device> callback;
    DeviceScanner2 lanScanner;
    ConfigExecutor wanFinder;
    /**
     * Each side's callback clears its own flag when that side finishes. The error callbacks
     * compare the two flags to tell when both sides are done.
     */
    volatile boolean lanSearching;
    volatile boolean wanSearching;
    Device result;
    final String deviceSn;
    private final String randomCode;
    private final String deviceKey;
    private int timeout;
    protected volatile boolean running;

    /**
     * The same timeout bounds the latch wait and each sub-search. The latch is created here with
     * count 1 and never reset, so each instance runs once.
     */
    public LanSearchTask(String deviceSn, String deviceKey, String randomCode, int timeoutMillis) {
        this.deviceSn = deviceSn;
        this.deviceKey = deviceKey;
        this.randomCode = randomCode;
        this.foundLatch = new CountDownLatch(1);
        this.timeout = timeoutMillis;
        this.running = false;
    }

    /**
     * Releases the latch so that a blocked run returns at once and reports a timeout, unless a
     * result is already stored. It then stops both sub-searches.
     */
    @Override
    public final boolean stop() {
        this.running = false;
        this.lanSearching = false;
        this.wanSearching = false;
        if (this.foundLatch != null) {
            this.foundLatch.countDown();
            if (this.lanScanner != null) {
                this.lanScanner.stop();
            }
            if (this.wanFinder != null) {
                this.wanFinder.stop();
            }
        }
        return true;
    }

    @Override
    public final void run() {
        this.running = true;
        this.lanSearching = true;
        this.wanSearching = true;
        DeviceScanner2.ScanFilter filter = this.lanFilter;
        if (filter == null) {
            // Without a custom filter, the LAN scan accepts only results whose serial equals
            // deviceSn.
            filter = new LanDeviceFilter(this);
        }
        this.lanScanner = new DeviceScanner2(filter, this.timeout);
        this.lanScanner.callback = new LanSearchCallback(this);
        Logger.info("Start find device in lan!");
        DeviceScanner.getInstance().scheduleScans();
        ExecutorHolder.getCachedThreadPool().execute(this.lanScanner);
        ConfigExecutor.ConfigListener wanListener = this.wanFilter;
        if (wanListener == null) {
            wanListener = new WanDeviceFilterImpl(this);
        }
        this.wanFinder = new ConfigExecutor(wanListener, this.deviceSn, this.randomCode, this.timeout);
        this.wanFinder.callback = new WanSearchCallback(this);
        Logger.info("Start find device in wan!");
        ExecutorHolder.getCachedThreadPool().execute(this.wanFinder);
        try {
            // The return value is ignored. Release and timeout are told apart only by whether
            // result is set.
            this.foundLatch.await((long) this.timeout, TimeUnit.MILLISECONDS);
            this.running = false;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (this.result == null) {
            MSmartErrorMessage errorMessage = new MSmartErrorMessage(-1, "Find device timeout!", null);
            MSmartDataCallback callback = this.callback;
            this.lanSearching = false;
            this.wanSearching = false;
            this.running = false;
            if (callback != null) {
                // Both outcomes go through the handler even when run is on the main thread, unlike
                // in the sub-tasks.
                this.handler.post(new DeviceErrorRunnable(this, callback, errorMessage));
                return;
            }
            return;
        }
        Device device = this.result;
        MSmartDataCallback callback = this.callback;
        this.lanSearching = false;
        this.wanSearching = false;
        this.running = false;
        if (callback != null) {
            this.handler.post(new DataCompleteRunnable2(this, callback, device));
        }
    }
}
