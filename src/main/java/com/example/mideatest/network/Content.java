/*
 * Holds app-wide session, device and screen state as public static fields, so every class reads
 * and writes one shared copy for the life of the process. The object fields are null until some
 * caller assigns them. The primitive and string fields start at the defaults written beside them.
 */
package com.example.mideatest.network;

import com.example.mideaoem.api.funcs.AirConditionerFuncs;
import com.example.mideaoem.data.DeviceStatus;
import com.example.mideaoem.data.dehumidificator.DeHumidification;
import com.example.mideaoem.data.humidification.Humidification;
import com.example.mideaoem.model.ApplianceInfo;
import com.example.mideaoem.model.CmdB5;
import com.example.mideaoem.model.FamilyInfo;
import com.example.mideaoem.model.User;
import com.example.mideaoem.model.UserInfo;
import com.branoro.ai.airconditon.adapter.MyWifiScanResult;
import com.branoro.api.model.CurveSleep;
import com.branoro.api.model.DeviceAppoint;

/**
 * 存放常用的参数信息
 */
public class Content {

    /**
     * Not final, so any class may replace these credentials at any time.
     */
    public static String AccessToken;
    public static String SessionID;

    /**
     * 是否使用B5/B5预设曲线模块
     */
    public static final String DONT_B5 = "0"; //非B5
    /**
     * String form of the B5 choice. isB5Protol below stores the same choice separately as a
     * boolean, and setting one does not change the other.
     */
    public static final String HAS_B5= "1"; //B5

    /**
     * 开关机时间的存储值
     */
    public static final String SET_ON_WEEK = "set_on_week";
    /**
     * Fixed key names. The mutable set_on_week and set_off_week fields below share their spelling
     * but are separate values.
     */
    public static final String SET_OFF_WEEK = "set_off_week";
    public static String on_week;
    public static String off_week;
    public static String set_on_week;
    public static String set_off_week;
    public static boolean set_on_week_is_repeat = false;
    public static boolean set_off_week_is_repeat = false;

    /**
     * 当前家庭
     */
    public static FamilyInfo currFamily;

    /**
     * 家庭组ID标示
     */
    public static String homeGroupID;

    /**
     * 设备数量
     */
    public static int device_size;

    /**
     * 当前设备信息
     * 选择当前设备显示其信息。
     */
    public static ApplianceInfo currDevice;

    /**
     * 当前设备的状态信息
     */
    public static DeviceStatus currstatus;

    /**
     * 当前的加湿功能对象
     */
    public static Humidification currHumi;
    /**
     * 当前的除湿功能对象
     */
    public static DeHumidification currdeHumi;

    /**
     * 当前的智能功能对象
     */
    public static AirConditionerFuncs currFuncs;

    /**
     * 当前设备的CmdB5对象
     */
    public static CmdB5 acCmdB5;
    public static MyWifiScanResult currDeviceScanResult;

    /**
     * Starts null. The four isVirtual_*Curve fields are separate references, not entries of this
     * array.
     */
    public static CurveSleep[] curves;
    public static CurveSleep isVirtual_youngCurve;
    public static CurveSleep isVirtual_childrenCurve;
    public static CurveSleep isVirtual_olderCurve;
    public static CurveSleep isVirtual_editCurve;

    public static DeviceAppoint on_appoint;
    public static DeviceAppoint off_appoint;

    public static CurveSleep currCurve;
    public static CurveSleep set_currCurve;

    /**
     * These start as empty strings, not null, so string calls on them do not throw before a value
     * is stored.
     */
    public static String DEVICE_SSID = "";
    public static String FAMiLY_SSID = "";
    public static int DEVICE_MODE_VALUE = 0;

    /**
     * 当前功能页面参数
     */
    public static boolean isfunctionback = false;
    /**
     * isVirtual_* defaults: power true, mode 1, fan 3, every other flag false.
     */
    public static boolean isVirtual = false;
    public static boolean isVirtual_power = true;
    public static int isVirtual_mode = 1;
    public static int isVirtual_fan = 3;
    public static boolean isVirtual_tubro = false;
    public static boolean isVirtual_leftright = false;
    public static boolean isVirtual_updown = false;
    public static boolean isVirtual_eco = false;
    public static boolean isVirtual_fa = false;
    public static boolean isVirtual_8heat = false;

    //是否使用B5/B5预设曲线模块
    public static boolean isB5Protol = false;
    /**
     * userInfo and userinfo are two distinct fields that differ only in letter case; a write to
     * one is not visible through the other.
     */
    public static UserInfo userInfo;

    public static UserInfo userinfo;

    public static User currUser;
}
