package com.example.mideaoem.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.branoro.iot.sdk.SsidUtil;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserDeviceManager;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wi-Fi helpers of the device set-up screens: the phone's network, the scan list, and what a
 * device's QR code and access-point name ("net_&lt;type&gt;_&lt;code&gt;") say.
 */
public class DeviceConnectUtil {

    private static WifiManager wifi(Context context) {
        // Taken from the application context, so the manager keeps no Activity alive.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The name of the network the phone is on, without quotes; "" when it is on none. */
    public static String getCurrentSSID(Context context) {
        WifiInfo info = wifi(context).getConnectionInfo();
        // getConnectionInfo can be null, and Android quotes a name that decodes as UTF-8.
        String ssid = info == null ? null : SsidUtil.stripQuotes(info.getSSID());
        // Android gives UNKNOWN_SSID when there is no network or no location permission.
        return ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid) ? "" : ssid;
    }

    /** The security of the phone's network as the scan gives it (e.g. "[WPA2-PSK-CCMP][ESS]"); "" when not found. */
    public static String getCurrentSSIDCapability(Context context) {
        String ssid = getCurrentSSID(context);
        List<ScanResult> results = wifi(context).getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                // With no network ssid is "", which can match a hidden network's empty SSID in the
                // scan.
                if (ssid.equals(SsidUtil.stripQuotes(result.SSID))) {
                    return result.capabilities;
                }
            }
        }
        return "";
    }

    /** Scans and hands the networks found (a List of ScanResult) to the callback, on the main thread. */
    public static void getWifiList(Context context, final MSmartDataCallback callback) {
        final WifiManager wifiManager = wifi(context);
        Handler main = new Handler(Looper.getMainLooper());
        // Wi-Fi is off, so the error is posted to the main thread and no scan starts.
        if (!wifiManager.isWifiEnabled()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new MSmartErrorMessage(12544, "wifi is not enabled", null));
                }
            });
            return;
        }
        final Context app = context.getApplicationContext();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            @SuppressWarnings("unchecked")
            public void onReceive(Context c, Intent intent) {
                // Unregisters on the first broadcast, so the callback runs only once.
                app.unregisterReceiver(this);
                callback.onComplete(wifiManager.getScanResults());
            }
        };
        // Registered before startScan so a fast result is not missed.
        app.registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        if (wifiManager.startScan()) {
            return;
        }
        // startScan refused, so the receiver is dropped and the last cached results go to the
        // callback instead.
        app.unregisterReceiver(receiver);
        main.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                callback.onComplete(wifiManager.getScanResults());
            }
        });
    }

    /**
     * The access-point name of the device a QR code names: "net_" + its type ("type", e.g. "ac")
     * + "_" + the code its SN shows ("tsn").
     */
    public static String getSSIDFromQRCode(String qrCode) {
        Map<String, String> params = new HashMap<String, String>();
        // With no "?", params stays empty, so type is "" and tsn is null.
        int index = qrCode.indexOf('?');
        if (index >= 0) {
            for (String kv : qrCode.substring(index + 1).split("&")) {
                String[] kvs = kv.split("=");
                // A pair with no "=" maps to "", and so does "a=b=c", which splits into three.
                params.put(kvs[0], kvs.length == 2 ? kvs[1] : "");
            }
        }
        // Every "0x" is removed, so "0xAC" becomes "ac". A missing type leaves only "net_".
        String type = params.containsKey("type") ? params.get("type").toLowerCase().replace("0x", "") : "";
        return SsidUtil.buildDeviceName("net_" + type, params.get("tsn"), null);
    }

    /** "0xAC" for "net_ac_1234", null for a name of another form. */
    public static String getDeviceTypeFromSSID(String ssid) {
        return SsidUtil.parseSsidDeviceType(ssid);
    }

    /** The SDK's set-up type for a QR code (6101, 6102, 6116, 6117; 6104 when not one of ours). */
    public static int getConfigureTypeByQRCode(String qrCode) {
        MSmartUserDeviceManager manager = (MSmartUserDeviceManager) MSmartSDK.getInstance().getSDKManager("deviceManager");
        // getSDKManager("deviceManager") must return an MSmartUserDeviceManager, or the cast
        // throws.
        return manager.getConfigureTypeByQRCode(qrCode);
    }

    /** Shows a set-up tip, keeping the string's own styling. */
    public static void showConfigTip(Context context, TextView textView, int resId) {
        // getText keeps the string's spans, which getString would drop.
        textView.setText(context.getText(resId));
    }
}
