/*
 * Abstract base for device controllers that connects each instance to the database tables, the
 * cloud APIs and a main-thread Handler. Scan results reach listener, a ScanListenerAdapter bound
 * to this instance. The adapter posts a DeviceBroadcastTask onto mainHandler, so every entry in
 * scanListeners is told on the main thread. handleEvent passes pushed messages to connector on a
 * single-thread executor. sendDataToBaseServer runs a SendDataTask on the static executor.
 * Subclasses reach the shared state through the protected fields.
 */
package com.branoro.iot.sdk;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.event.MSmartDeviceScanListener;
import com.branoro.iot.sdk.openapi.event.MSmartEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;

public abstract class BaseDeviceController implements SdkConstants,SdkEventCode,SdkKeyDefine,
        EventHandler {


    /**
     * Field initializers, including listener = new ScanListenerAdapter(this), run before this
     * body. cloudService is read from the tables map by AccountDao's class name only when dbHelper
     * is set; otherwise it stays null, and any use of it must allow for that.
     */
    public BaseDeviceController() {
        DatabaseManager dbManager = DatabaseManager.getInstance();
        this.cloudService = dbManager.dbHelper != null ? (AccountDao) dbManager.tables.get(AccountDao.class.getName()) : null;
        this.scanListeners = new CopyOnWriteArraySet();
    }
     protected Handler mainHandler = new Handler(Looper.getMainLooper());

     /**
      * Takes the current Wi-Fi scan list and returns the first entry whose SSID equals ssid once
      * SsidUtil.stripQuotes is applied to both sides. It returns null when nothing matches.
      */
     protected static ScanResult findScanResultBySsid(String ssid) {

         List<ScanResult> list = DeviceRegistry2.getInstance().getWifiManager().getScanResults();

         ssid = SsidUtil.stripQuotes(ssid);
         for (ScanResult scanResult : list) {
             if (ssid.equals(SsidUtil.stripQuotes(scanResult.SSID)))
                 return scanResult;
         }
         return null;
     }

     /**
      *
      * 获取配置设备时，二维码的种类
      *
      */
     protected int getConfigureTypeByQRCode(String qrCode) {
         int type = 6104;
         if (TextUtils.isEmpty(qrCode)) {
             return type;
         }
         // The code is split at the first '?' into urlPath and a query. Each '&'-separated pair
         // becomes a map entry, and a later duplicate name overwrites an earlier one. A pair that
         // splits into more than two parts, such as a=b=c, is dropped. "k=" splits to just "k",
         // because split drops trailing empty strings, so k maps to "".
         Map<String, String> params = new HashMap<String, String>();
         if (!TextUtils.isEmpty(qrCode)) {
             int index = qrCode.indexOf("?");
             if (index == -1) {
                 params.put("urlPath", qrCode);
             } else {
                 params.put("urlPath", qrCode.substring(0, index));
                 String paramsStr = qrCode.substring(index + 1);
                 if (!TextUtils.isEmpty(paramsStr)) {
                     String[] paramsArray = paramsStr.split("&");
                     for (String kv : paramsArray) {
                         String[] kvs = kv.split("=");
                         if (kvs.length <= 2) {
                             params.put(kvs[0], kvs.length == 2 ? kvs[1] : "");
                         }
                     }
                 }
             }
         }
         // Tests run in order, and only for a path containing one of the four listed host strings.
         // Mode 1 or 001 with v and a type or tsn gives 6117; v 1 or 2 with mode 0 or 000 and a
         // type or tsn gives 6116; mode 1 or 001 alone gives 6102; anything else gives 6101. For
         // example, ?v=2&mode=000&tsn=9 fails the first test on mode and yields 6116.
         if (params.containsKey("urlPath")) {
             String urlPath = params.get("urlPath");
             if (urlPath.contains("www.vendor.example") || urlPath.contains("qr.vendor.example") || urlPath.contains("app.portal.example") || urlPath.contains("link.portal.example")) {
                 if (params.containsKey("v") && params.containsKey("mode") && (params.get("mode").equals("1") || params.get("mode").equals("001")) && (params.containsKey("type") || params.containsKey("tsn"))) {
                     type = 6117;
                 } else if (params.containsKey("v") && (params.get("v").equals("1") || params.get("v").equals("2")) && params.containsKey("mode") && (params.get("mode").equals("0") || params.get("mode").equals("000")) && (params.containsKey("type") || params.containsKey("tsn"))) {
                     type = 6116;
                 } else if (params.containsKey("mode") && (params.get("mode").equals("1") || params.get("mode").equals("001"))) {
                     type = 6102;
                 } else {
                     type = 6101;
                 }
             }
         }
         return type;
     }

     protected static String getCurrentUserId() {
         return SdkConfig.getInstance().sessionToken;
     }

     protected AccountDao cloudService;

     /**
      * Static, so every controller instance runs its SendDataTask work on this one executor,
      * obtained when the class loads.
      */
     protected static ExecutorService executor = ExecutorHolder.getSingleThreadExecutor();

     /**
      * Only for event code 16387, and only while connector is set, the message is wrapped in the
      * connector's inner PushMessageTask and submitted to ExecutorHolder's executor. It always
      * returns null, so EventDispatcher.dispatchToHandlers moves on to the next handler.
      */
     @Override
     public MSmartErrorMessage handleEvent(MSmartEvent payload) {
         long localEventCode = payload.getEventCode();
         if (16387 == localEventCode) {
             String pushedMessage = payload.getEventMessage();
             if (connector != null) {
                 ExecutorHolder.getSingleThreadExecutor().submit(connector.new PushMessageTask(pushedMessage));
             }
         }

         return null;
     }

     protected PushMessageHandler connector;

    protected DeviceScanner.DeviceListener listener = new ScanListenerAdapter(this);

     protected Context context = SdkConfig.getInstance().context;

     protected ApplianceApi applianceApi = new ApplianceApi();
     protected UserApi userApi = new UserApi();

     protected DeviceDao deviceDao = DatabaseManager.getInstance().getDeviceTable();

     protected UserDao userDao = DatabaseManager.getInstance().getUserDao();
     /**
      * A CopyOnWriteArraySet, so DeviceBroadcastTask can iterate it while listeners change, and a
      * listener added twice is held once.
      */
     protected Set<MSmartDeviceScanListener> scanListeners;
     protected DeviceTypeDao deviceTypeRegistry = DatabaseManager.getInstance().getDeviceTypeDao();


     /**
      * The token fills SendDataTask's path slot and swanSN its deviceId slot, and both are passed
      * on to applianceApi.transmitData. The callback then runs on the main thread.
      */
     public void sendDataToBaseServer(final String data, final String token, String swanSN,
                                      final MSmartDataCallback<Bundle> callback) {
         SendDataTask task = new SendDataTask(this, token, data, swanSN, callback);
         task.executeOnExecutor(executor);
     }


}
