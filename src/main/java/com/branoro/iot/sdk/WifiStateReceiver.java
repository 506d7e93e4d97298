/*
 * Finishes a waiting WifiEnableTask on a WIFI_STATE_CHANGED broadcast whose wifi_state extra is 3,
 * Android's WIFI_STATE_ENABLED. Other states are ignored, so the timeout can still fire.
 */
package com.branoro.iot.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WifiStateReceiver extends BroadcastReceiver {
    final WifiEnableTask owner;

    WifiStateReceiver(WifiEnableTask wifiEnableTask) {
        this.owner = wifiEnableTask;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.owner.waiting && "android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction()) && 3 == intent.getIntExtra("wifi_state", -1)) {
            // Removing message 1 first keeps the timeout error from following this completion.
            this.owner.handler.removeMessages(1);
            this.owner.waiting = false;
            this.owner.notifyComplete();
        }
    }
}
