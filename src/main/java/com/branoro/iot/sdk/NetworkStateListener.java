/*
 * Callback contract for network state: connect and disconnect pass the NetworkInfo, while a change
 * carries no data.
 */
package com.branoro.iot.sdk;

import android.net.NetworkInfo;

public interface NetworkStateListener {

    void onNetworkConnected(NetworkInfo info);

    void onNetworkDisconnected(NetworkInfo info);

    void onNetworkChanged();
}
