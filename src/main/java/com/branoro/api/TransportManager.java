/*
 * Sends device commands and server requests through the SDK's "deviceManager" and hands each
 * device reply to a UICallback. The single instance is built by the holder class the first time
 * getInstance runs. The constructor fetches the manager once for executeCmd, while executeRequest
 * looks it up again on each call.
 */
package com.branoro.api;

import android.os.Bundle;
import android.util.Log;

import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.branoro.iot.sdk.openapi.MSmartUserDeviceManager;
import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.util.Utils;

import java.util.Arrays;
import java.util.Random;

public class TransportManager {

    private static final String TAG = "TransportManager";


    private MSmartUserDeviceManager mSmartTransportManager;

    /**
     * The nested holder class is initialized only when getInstance first reads it, and JVM class
     * initialization creates the instance exactly once.
     */
    private static class TransportHolder{
        private static TransportManager instance = new TransportManager();
    }

    public static TransportManager getInstance(){
        return TransportHolder.instance;
    }

    private TransportManager(){
        mSmartTransportManager = (MSmartUserDeviceManager) MSmartSDK.getInstance().getSDKManager("deviceManager");
    }

    public void executeCmd(String deviceId, int messageId, boolean isViaWan, byte msgType, byte[] order, final UICallback callback) {
        Log.i("li_y", "executeCmd =  msgType： " + msgType + "  order:" + Arrays.toString(Utils.parseBytes2HexStr(order)));
        int MessId = new Random(System.currentTimeMillis()).nextInt(10000);
        Log.i("li_y", "executeCmd send : MessId=" + MessId);
        // The reply bytes go to callback.onSuccess without parsing, and errors go to onFailure, so
        // callback must not be null.
        mSmartTransportManager.sendDeviceData(deviceId, order, new MSmartDataCallback<byte[]>() {
            @Override
            public void onComplete(byte[] bytes) {
                callback.onSuccess(bytes);
            }

            @Override
            public void onError(MSmartErrorMessage mSmartErrorMessage) {
                callback.onFailure(mSmartErrorMessage);
            }
        });

    }

    /**
     * The listener receives the SDK's Bundle result directly, with no main-thread switch.
     */
    public void executeRequest(String serverType, String queryStrings, String jsonData, MSmartDataCallback<Bundle> listener) {
        Log.i(TAG, "executeRequest() -- url= " + queryStrings +" json: "+jsonData);
        ((MSmartUserDeviceManager) MSmartSDK.getInstance().getSDKManager("deviceManager")).sendDataToBaseServer(serverType, queryStrings, jsonData, listener);
    }
}
