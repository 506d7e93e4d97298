/*
 * Connects the phone's Wi-Fi to one network and reports the outcome once; the network is given
 * either by SSID and security type or by a ScanResult. run checks that Wi-Fi is on, may stop early
 * when already on the target, and otherwise starts the connection through the WifiController and
 * waits. Three paths share the wait. WifiInfoListener reports success when the connection info
 * shows the target SSID. WifiSupplicantReceiver reports a password or connect failure.
 * handleMessage reports a timeout on message 1.
 */
package com.branoro.iot.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Message;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

public final class RouterConnectTask extends HandlerTask {
    BroadcastReceiver wifiReceiver = new WifiSupplicantReceiver(this);
    WifiListener wifiListener = new WifiInfoListener(this);
    /**
     * Once run has started, this holds the SSID without surrounding quotes, so it can be compared
     * with the quote-stripped SSIDs from WifiInfo.
     */
    String ssid;
    Context context;
    public volatile MSmartCallback callback;
    /**
     * Both constructors set this to true. Only a caller that clears it lets run accept an existing
     * connection to the same SSID without reconnecting.
     */
    public boolean reboot;
    /**
     * True while waiting for a result. The receiver and the WifiInfo listener ignore events while
     * it is false.
     */
    protected volatile boolean connecting;
    protected final boolean useSsid;
    private int connectResult;
    private Bundle extras;
    private WifiController.SecurityType networkConfig;
    private final int timeoutMillis;
    private ScanResult scanResult;

    public RouterConnectTask(Context context, String ssid, WifiController.SecurityType networkConfig, Bundle config) {
        this.context = context.getApplicationContext();
        this.ssid = ssid;
        this.networkConfig = networkConfig;
        this.extras = config;
        // Connecting by SSID waits 20000 ms, while the ScanResult constructor waits 30000 ms.
        this.timeoutMillis = 20000;
        this.useSsid = true;
        this.reboot = true;
    }

    public RouterConnectTask(Context context, ScanResult scanResult, Bundle config) {
        this.context = context.getApplicationContext();
        this.timeoutMillis = 30000;
        this.scanResult = scanResult;
        this.ssid = SsidUtil.stripQuotes(this.scanResult.SSID);
        this.extras = config;
        this.useSsid = false;
        this.reboot = true;
    }

    /**
     * Calls onComplete directly on the main thread and otherwise posts it through the handler. A
     * null callback is skipped.
     */
    protected final void notifySuccess() {
        MSmartCallback callback = this.callback;
        if (callback != null) {
            if (isMainThread()) {
                callback.onComplete();
            } else {
                this.handler.post(new CompleteCallbackRunnable(this, callback));
            }
        }
    }

    protected final void notifyError(MSmartErrorMessage errorMessage) {
        MSmartCallback callback = this.callback;
        if (callback != null) {
            if (isMainThread()) {
                callback.onError(errorMessage);
            } else {
                this.handler.post(new ErrorCallbackRunnable(this, callback, errorMessage));
            }
        }
    }

    @Override
    public final void run() {
        MSmartErrorMessage errorMessage;
        if (DeviceRegistry2.getInstance().getWifiController().isEnabled()) {
            this.ssid = SsidUtil.stripQuotes(this.useSsid ? this.ssid : this.scanResult.SSID);
            if (DeviceRegistry2.getInstance().getWifiController().isAssociated() && !this.reboot) {
                // Already on the target network: report success without reconnecting
                String connectedSsid = SsidUtil.stripQuotes(DeviceRegistry2.getInstance().getWifiController().getConnectionInfo().getSSID());
                if (this.ssid.equals(connectedSsid)) {
                    notifySuccess();
                    return;
                }
            }
            DeviceRegistry2.getInstance().wifiListeners.add(this.wifiListener);
            if (this.useSsid) {
                this.connectResult = DeviceRegistry2.getInstance().getWifiController().connect(this.ssid, this.networkConfig, this.extras);
            } else {
                this.connectResult = DeviceRegistry2.getInstance().getWifiController().connectToScanResult(this.scanResult, this.extras);
            }
            // A negative result from the controller ends run at once. -2 becomes -4 "Network id is
            // invalid!", -3 becomes -2 "Network type is not support!", and any other negative
            // value becomes -2 "Network id is invalid!".
            if (this.connectResult < 0) {
                if (-2 == this.connectResult) {
                    errorMessage = new MSmartErrorMessage();
                    errorMessage.setErrorCode(-4);
                    errorMessage.setErrorMessage("Network id is invalid!");
                    notifyError(errorMessage);
                    return;
                } else if (-3 == this.connectResult) {
                    errorMessage = new MSmartErrorMessage();
                    errorMessage.setErrorCode(-2);
                    errorMessage.setErrorMessage("Network type is not support!");
                    notifyError(errorMessage);
                    return;
                } else {
                    errorMessage = new MSmartErrorMessage();
                    errorMessage.setErrorCode(-2);
                    errorMessage.setErrorMessage("Network id is invalid!");
                    notifyError(errorMessage);
                    return;
                }
            }
            // connecting is set before the receiver is registered, so a broadcast delivered at
            // registration is not ignored.
            synchronized (this) {
                this.connecting = true;
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.wifi.STATE_CHANGE");
                filter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
                this.context.registerReceiver(this.wifiReceiver, filter);
                if (this.timeoutMillis > 0) {
                    this.handler.sendEmptyMessageDelayed(1, (long) this.timeoutMillis);
                }
            }
            return;
        }
        // Wi-Fi is off, so run fails with -3 without attaching any listener.
        errorMessage = new MSmartErrorMessage();
        errorMessage.setErrorCode(-3);
        errorMessage.setErrorMessage("Wifi not enabled!");
        notifyError(errorMessage);
    }

    /**
     * On timeout, detaches the WifiInfo listener and clears connecting, so late broadcasts and
     * connection info are ignored. It then reports -1.
     */
    @Override
    protected final boolean handleMessage(Message msg) {
        if (msg.what != 1) {
            return super.handleMessage(msg);
        }
        DeviceRegistry2.getInstance().removeListener(this.wifiListener);
        this.connecting = false;
        MSmartErrorMessage errorMessage = new MSmartErrorMessage();
        errorMessage.setErrorCode(-1);
        errorMessage.setErrorMessage("Connect ap timeout!");
        notifyError(errorMessage);
        return true;
    }
}
