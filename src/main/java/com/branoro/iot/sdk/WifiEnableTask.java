/*
 * WifiStateReceiver and handleMessage race to end the wait and share the waiting flag. The
 * receiver removes timeout message 1 before completing, and handleMessage clears waiting before
 * reporting its error. Whichever runs first therefore silences the other. If Wi-Fi is already on,
 * run completes without registering anything.
 */
package com.branoro.iot.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Message;

import com.branoro.iot.sdk.openapi.common.MSmartCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

/**
 * Reports completion once Wi-Fi is enabled, or error -1 if no WIFI_STATE_CHANGED broadcast shows
 * it within 5000 ms, or at once when enabling is refused.
 */
public final class WifiEnableTask extends HandlerTask {
    private Context context;
    public volatile MSmartCallback callback;
    private final int timeoutMillis;
    /**
     * The receiver acts only while this is true.
     */
    protected volatile boolean waiting;
    private BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);

    public WifiEnableTask(Context context) {
        this.context = context.getApplicationContext();
        this.timeoutMillis = 5000;
    }

    protected final void notifyComplete() {
        MSmartCallback callback = this.callback;
        if (callback != null) {
            if (isMainThread()) {
                callback.onComplete();
            } else {
                this.handler.post(new CompleteCallbackRunnable(this, callback));
            }
        }
    }

    /**
     * Serves both the 5000 ms timeout and the refusal path, which sends message 1 with no delay.
     * In both cases the error is -1 with the same text.
     */
    @Override
    protected final boolean handleMessage(Message msg) {
        if (msg.what != 1) {
            return super.handleMessage(msg);
        }
        this.waiting = false;
        MSmartErrorMessage errorMessage = new MSmartErrorMessage();
        errorMessage.setErrorCode(-1);
        errorMessage.setErrorMessage("Enable wifi timeout!");
        MSmartCallback callback = this.callback;
        if (callback != null) {
            if (isMainThread()) {
                callback.onError(errorMessage);
            } else {
                this.handler.post(new ErrorCallbackRunnable(this, callback, errorMessage));
            }
        }
        return true;
    }

    @Override
    public final void run() {
        if (DeviceRegistry2.getInstance().getWifiController().isEnabled()) {
            this.waiting = false;
            notifyComplete();
        } else if (DeviceRegistry2.getInstance().getWifiHelper().setWifiEnabled(true)) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            if (this.timeoutMillis > 0) {
                this.handler.sendEmptyMessageDelayed(1, (long) this.timeoutMillis);
            }
            // waiting is set and the timeout queued before the receiver is registered.
            // WIFI_STATE_CHANGED is a sticky broadcast that Android may deliver to a new receiver
            // at once.
            this.waiting = true;
            this.context.registerReceiver(this.wifiReceiver, intentFilter);
        } else {
            this.handler.sendEmptyMessage(1);
        }
    }
}
