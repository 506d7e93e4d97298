/*
 * Fails a connecting RouterConnectTask when the supplicant reports DISCONNECTED with a
 * supplicantError extra. Error 1, Android's WifiManager.ERROR_AUTHENTICATING, becomes -4 "Password
 * wrong!", and any other value becomes -2. In both cases the receiver unregisters itself and the
 * WifiInfo listener is detached before the error is reported, so no success can follow.
 */
package com.branoro.iot.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class WifiSupplicantReceiver extends BroadcastReceiver {
    final RouterConnectTask owner;

    WifiSupplicantReceiver(RouterConnectTask routerConnectTask) {
        this.owner = routerConnectTask;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (this.owner.connecting && "android.net.wifi.supplicant.STATE_CHANGE".equals(intent.getAction())) {
            SupplicantState state = (SupplicantState) intent.getParcelableExtra("newState");
            // A DISCONNECTED state without the error extra is ignored, so the wait goes on until
            // success, another error or the timeout.
            if (SupplicantState.DISCONNECTED == state && intent.hasExtra("supplicantError")) {
                MSmartErrorMessage errorMessage;
                // hasExtra was checked above, so the default 0 is not used here.
                if (1 == intent.getIntExtra("supplicantError", 0)) {
                    errorMessage = new MSmartErrorMessage();
                    errorMessage.setErrorCode(-4);
                    errorMessage.setErrorMessage("Password wrong!");
                    this.owner.context.unregisterReceiver(this.owner.wifiReceiver);
                    DeviceRegistry2.getInstance().removeListener(this.owner.wifiListener);
                    this.owner.notifyError(errorMessage);
                    return;
                }
                errorMessage = new MSmartErrorMessage();
                errorMessage.setErrorCode(-2);
                errorMessage.setErrorMessage("Connect wifi access point failed!");
                this.owner.context.unregisterReceiver(this.owner.wifiReceiver);
                DeviceRegistry2.getInstance().removeListener(this.owner.wifiListener);
                this.owner.notifyError(errorMessage);
            }
        }
    }
}
