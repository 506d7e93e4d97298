/*
 * Holds the server base URL, the app's identity values, and a table mapping a call number to the
 * API path name of each server call. All fields are public, static and writable, and are set once
 * when the class loads.
 */
package com.example.mideaoem.api;

import com.branoro.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * The server's address, the app's keys, and the API names of the server calls by number.
 */
public class BaseAPI {

    /**
     * The host and port come from the system property branoro.server, with a built-in default, and
     * /v1 is appended.
     */
    public static String server_url = "http://" + System.getProperty("branoro.server", "server.example:10050") + "/v1";
    /**
     * Copied at class load, so a later change to server_url does not change this field.
     */
    public static String update_url_version = server_url;
    /**
     * These three are copied from MyApplication at class load.
     */
    public static String appId = MyApplication.APPID;
    public static String appKey = MyApplication.APPKEY;
    public static String src = MyApplication.SRC;

    /**
     * Some names start with a slash and some do not; numbers 2, 13, 18 to 21, 28, 29, 44 and 45
     * are absent, so get returns null for them.
     */
    public static Map<Integer, String> map = new HashMap<Integer, String>();

    static {
        map.put(1, "/test/post");
        map.put(3, "user/email/register");
        map.put(4, "user/email/check");
        map.put(5, "user/login/id/get");
        map.put(6, "user/login");
        map.put(7, "user/logout");
        map.put(8, "user/info/get");
        map.put(9, "user/password/modify");
        map.put(10, "user/password/email/reset");
        map.put(11, "homegroup/list/get");
        map.put(12, "homegroup/add");
        map.put(14, "homegroup/appliance/list/get");
        map.put(15, "homegroup/appliance/active");
        map.put(16, "homegroup/appliance/delete");
        map.put(17, "appliance/transparent/send");
        map.put(22, "user/session/update");
        map.put(23, "/electricity/queryElec");
        map.put(24, "/sleepcurve/getSleepCurveStatus");
        map.put(25, "/sleepcurve/updateSleepCurve");
        map.put(26, "/sleepcurve/startSleepCurve");
        map.put(27, "/sleepcurve/closeSleepCurve");
        map.put(30, "/acCheck/startACCheck");
        map.put(31, "/acCheck/acCheckDetails");
        map.put(32, "/applianceappoint/addApplianceAppoint");
        map.put(33, "/applianceappoint/updateApplianceAppoint");
        map.put(34, "/applianceappoint/getApplianceAppointList");
        map.put(35, "/applianceappoint/startApplianceAppoint");
        map.put(36, "/applianceappoint/closeApplianceAppoint");
        map.put(37, "/t1schedule/queryT1Schedule");
        map.put(38, "/t1schedule/addT1Schedule");
        map.put(39, "/t1schedule/updateT1Schedule");
        map.put(40, "app2base/data/transmit");
        map.put(41, "app/version/list/get");
        map.put(42, "app/version/latest/get");
        map.put(43, "user/profile/pic/upload");
        map.put(46, "user/info/modify");
        map.put(47, "appliance/info/modify");
        map.put(48, "user/email/active/send");
        map.put(49, "app/version/update");
    }
}
