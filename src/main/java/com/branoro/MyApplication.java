/*
 * Holds process-wide state for the app. onCreate records the single instance and the application
 * context, builds the shared XPGApplianceApi, and then initializes MSmartSDK with the app's ID,
 * key and source constants. Screens register themselves in the static activityList. exit uses that
 * list and the stored context to tear everything down, so it needs onCreate to have run first.
 */
package com.branoro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.branoro.ai.aircondition.service.MainService;
import com.branoro.iot.sdk.openapi.MSmartSDK;
import com.example.mideaoem.api.XPGApplianceApi;
import com.example.mideaoem.api.security.SecurityBuilder;
import com.example.mideaoem.model.ApplianceInfo;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    /*这里换成自己的appid/appkey/src*/
    public static final String APPID = "YOUR_APP_ID";
    public static final String APPKEY = "YOUR_APP_KEY";
    public static final String SRC = "17";

    /** The open screens, oldest first; each adds itself on create and removes itself on destroy. */
    public static List<Activity> activityList = new ArrayList<Activity>();
    public static XPGApplianceApi api;
    public static Context context;
    private static MyApplication instance;
    private List<ApplianceInfo> applianceInfoList;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment runs.
        instance = this;
        context = getApplicationContext();
        api = XPGApplianceApi.getInstance(SecurityBuilder.getInstance());
        initSlk();
    }

    public void initSlk(){
        //初始化SDK
        MSmartSDK.getInstance().initSDKWithAppID(getApplicationContext(), APPID, APPKEY, SRC);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public List<Activity> getActivities() {
        return activityList;
    }

    public void setApplianceInfoList(List<ApplianceInfo> applianceInfoList) {
        this.applianceInfoList = applianceInfoList;
    }

    /** Closes every screen, stops the background service and ends the app. */
    public static void exit() {
        // The loop walks over a copy because each finishing activity removes itself from
        // activityList, which would otherwise change the list under the loop.
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            activity.finish();
        }
        context.stopService(new Intent(context, MainService.class));
        // killProcess ends the current process by its own pid, so no code placed after this line
        // runs.
        Process.killProcess(Process.myPid());
    }
}
