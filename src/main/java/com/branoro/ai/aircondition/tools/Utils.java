/*
 * Static helpers for screens: month length through QueryElecResponse, copying a device record from
 * the mideaoem model to the BusinessApi model, and a check that this app's process is in the
 * foreground.
 */
package com.branoro.ai.aircondition.tools;

import android.app.ActivityManager;
import android.content.Context;

import com.branoro.api.response.QueryElecResponse;

import java.util.List;

/**
 * Screen helpers: days of a month, the device record the BusinessApi takes, and whether the app
 * is in the foreground.
 */
public class Utils {

    public Utils(Context context) {
    }

    /** The number of days of a month of this year, month counted from 1. */
    public static int getLastDay(int month) {
        return QueryElecResponse.getLastDay(month);
    }

    /**
     * Copies only the id, serial number, type, name, description, online status and active status;
     * any other field of the api record keeps its default.
     */
    public static com.branoro.api.model.ApplianceInfo applianceInfo2ApiApplianceInfo(com.example.mideaoem.model.ApplianceInfo info) {
        com.branoro.api.model.ApplianceInfo apiInfo = new com.branoro.api.model.ApplianceInfo();
        apiInfo.setApplianceId(info.getApplianceId());
        apiInfo.setApplianceSN(info.getApplianceSN());
        apiInfo.setApplianceType(info.getApplianceType());
        apiInfo.setName(info.getName());
        apiInfo.setDes(info.getDes());
        apiInfo.setOnlineStatus(info.isOnlineStatus());
        apiInfo.setActiveStatus(info.isActiveStatus());
        return apiInfo;
    }

    public static boolean isForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which counts as not in the foreground.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // True only for a process named after this package at IMPORTANCE_FOREGROUND; a visible
            // or background importance gives false.
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
