/*
 * Eager singleton. register fills in the Android managers and the controller, then attaches one
 * receiver to the application context. The receiver splits broadcasts: Wi-Fi state changes go to
 * wifiListeners, while connectivity changes update the shared available flag and then go to
 * listeners. The managers and controller stay null until register runs, so getNetworkInfo throws
 * before then.
 */
package com.branoro.iot.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Watches the phone's network: tells NetworkStateListeners of connectivity changes and
 * WifiListeners of each Wi-Fi connection, and holds the Wi-Fi controller.
 */
public final class DeviceRegistry2 {

    private static final DeviceRegistry2 instance = new DeviceRegistry2();

    /**
     * Copy-on-write sets let onReceive iterate while other code adds or removes listeners, and
     * adding the same listener twice keeps one entry.
     */
    public final Set<NetworkStateListener> listeners = new CopyOnWriteArraySet<>();
    public final Set<WifiListener> wifiListeners = new CopyOnWriteArraySet<>();

    private WifiManager wifiManager;
    private ConnectivityManager connectivityManager;
    private WifiRegistry wifiController;
    /**
     * Volatile so that a read from any thread sees the receiver's latest write.
     */
    private volatile boolean available;
    private final BroadcastReceiver receiver = new NetworkReceiver();

    public static DeviceRegistry2 getInstance() {
        return instance;
    }

    /**
     * Watches the network from now on; a second call registers the receiver anew.
     */
    public synchronized void register(Context context) {
        // Uses the application context so that the receiver is registered to the same context on
        // every call and can be unregistered from it.
        Context app = context.getApplicationContext();
        if (wifiController == null) {
            wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
            connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            wifiController = new WifiRegistry(wifiManager, connectivityManager);
        } else {
            // A repeat call unregisters first, so the receiver is never attached twice; the
            // exception only means it was already gone.
            try {
                app.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // not registered any more
            }
        }
        // Seeds the flag from the current network, so the first connectivity broadcast is compared
        // against the real state rather than false.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        available = info != null && info.isConnected();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        app.registerReceiver(receiver, filter);
    }

    public void init(Context context) {
        register(context);
    }

    public WifiController getWifiController() {
        return wifiController;
    }

    public WifiRegistry getRegistry() {
        return wifiController;
    }

    public WifiManager getWifiHelper() {
        return wifiManager;
    }

    public WifiManager getWifiManager() {
        return wifiManager;
    }

    public WifiManager getWifi() {
        return wifiManager;
    }

    public NetworkInfo getNetworkInfo() {
        return connectivityManager.getActiveNetworkInfo();
    }

    public DeviceRegistry2 getNetworkMonitor() {
        return this;
    }

    public boolean isAvailable() {
        return available;
    }

    public void addListener(NetworkStateListener listener) {
        listeners.add(listener);
    }

    public void addNetworkListener(NetworkStateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(WifiListener listener) {
        wifiListeners.remove(listener);
    }

    final class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Wi-Fi state broadcasts only feed wifiListeners, and only once connected; the return
            // keeps them from also counting as a connectivity change.
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null && info.isConnected()) {
                    for (WifiListener listener : wifiListeners) {
                        listener.onWifiInfo(wifiManager.getConnectionInfo());
                    }
                }
                return;
            }
            // Reads the active network at this moment instead of using the broadcast's extras.
            NetworkInfo info = getNetworkInfo();
            boolean connected = info != null && info.isConnected();
            boolean was = available;
            // Updated before notifying, so a listener that calls isAvailable sees the new state.
            available = connected;
            for (NetworkStateListener listener : listeners) {
                // false to true means connected, and true to false means disconnected. Any other
                // broadcast, such as a move between two connected networks, is reported as a plain
                // change. info may be null when disconnected.
                if (connected && !was) {
                    listener.onNetworkConnected(info);
                } else if (!connected && was) {
                    listener.onNetworkDisconnected(info);
                } else {
                    listener.onNetworkChanged();
                }
            }
        }
    }
}
