package com.branoro;

import android.app.Application;

import com.branoro.iot.sdk.openapi.MSmartSDK;

public class MyApplication extends Application {

    /*这里换成自己的appid/appkey/src*/
    public static final String APPID = "YOUR_APP_ID";
    public static final String APPKEY = "YOUR_APP_KEY";
    public static final String SRC = "17";

    @Override
    public void onCreate() {
        super.onCreate();
        // The SDK is initialised once here, before any activity runs, so every screen can use it.
        initSlk();
    }

    public void initSlk(){
        //初始化SDK
        MSmartSDK.getInstance().initSDKWithAppID(getApplicationContext(), APPID, APPKEY, SRC);
    }
}
