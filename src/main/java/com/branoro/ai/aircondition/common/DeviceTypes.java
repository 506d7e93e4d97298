/*
 * Maps appliance type identifiers to display names, an air-device check and ARGB colors. Each type
 * is accepted in two spellings: a hex-style code such as "0xAC" and a short numeric tag such as
 * "1". getDeviceStrName and isAirDevice take either spelling, while getDevicTypeColor looks only
 * at tags.
 */
package com.branoro.ai.aircondition.common;

import android.content.Context;

import com.branoro.residential.R;

public class DeviceTypes {
    public static final String STATUS_OFFLINE = "0";
    public static final String STATUS_ONLINE = "1";

    public static final String AIRC = "0xAC";
    /**
     * The cast keeps the low eight bits, so AIRC_BYTE is -84 as a signed Java byte; compare it
     * against raw bytes, not ints read as 0 to 255.
     */
    public static final byte AIRC_BYTE = (byte) 0xAC;
    /**
     * Colors are ARGB ints with full alpha.
     */
    public static final int AIRC_COLOR = 0xff3399ff;
    public static final String AIRC_TAG = "1";

    public static final String AIRP = "0xFC";
    public static final byte AIRP_BYTE = (byte) 0xFC;
    public static final int AIRP_COLOR = 0xff8080e8;
    public static final String AIRP_TAG = "2";

    public static final String HUMI = "0xFD";
    public static final byte HUMI_BYTE = (byte) 0xFD;
    public static final int HUMI_COLOR = 0xff66c646;
    public static final String HUMI_TAG = "3";

    public static final String DEHU = "0xA1";
    public static final byte DEHU_BYTE = (byte) 0xA1;
    public static final int DEHU_COLOR = 0xffff872e;
    public static final String DEHU_TAG = "4";

    public static final String FAN = "0xFA";
    public static final int FAN_COLOR = 0xff3399ff;
    public static final String FAN_TAG = "5";

    public static final String ABOX = "0xAD";
    public static final String ABOX_TAG = "6";


    public static final String RUTE = "6";
    public static final String RUTE_TAG = "101";

    public static final String BRAC = "7";
    public static final String BRAC_TAG = "102";

    public static final String SOCT = "0xAF";

    public static final String SOCT_TAG = "7";

    public static final int OFFLINE_COLOR = 0xffc8c7cc;

    /**
     * applianceType must be non-null, because each branch calls equals on it first. Branch order
     * settles overlapping strings: "6" is both ABOX_TAG and RUTE, and ABOX is tested first, so "6"
     * yields the ABOX name; likewise "7" matches SOCT_TAG before BRAC is reached. Unknown types
     * give an empty string.
     */
    public static String getDeviceStrName(Context context, String applianceType) {
        if (applianceType.equals(AIRC_TAG) || AIRC.equals(applianceType)) {
            return context.getResources().getString(R.string.air_device_ac);
        } else if (applianceType.equals(AIRP_TAG) || AIRP.equals(applianceType)) {
            // Some names are literal strings rather than resources, so they do not follow the
            // app's localization.
            return "净化器";
        } else if (applianceType.equals(HUMI_TAG) || HUMI.equals(applianceType)) {
            return context.getResources().getString(R.string.air_device_hum);
        } else if (applianceType.equals(DEHU_TAG) || DEHU.equals(applianceType)) {
            return context.getResources().getString(R.string.air_device_dehum);
        } else if (applianceType.equals(FAN_TAG) || FAN.equals(applianceType)) {
            return "电风扇";
        } else if (applianceType.equals(ABOX_TAG) || ABOX.equals(applianceType)) {
            return context.getResources().getString(R.string.air_device_abox);
        } else if (applianceType.equals(SOCT_TAG) || SOCT.equals(applianceType)) {
            return "云插座";
        } else if (applianceType.equals(RUTE_TAG) || RUTE.equals(applianceType)) {
            return "智联center";
        } else if (applianceType.equals(BRAC_TAG) || BRAC.equals(applianceType)) {
            return "睡眠环";
        }
        return "";
    }

    public static boolean isAirDevice(String applianceType) {
        // The constants sit on the left of equals, so a null type returns false instead of
        // throwing. "6" and "7" return true through ABOX_TAG and SOCT_TAG.
        return AIRC.equals(applianceType) || AIRP.equals(applianceType) || DEHU.equals(applianceType) ||
                HUMI.equals(applianceType) || FAN.equals(applianceType) || ABOX.equals(applianceType) || SOCT.equals(applianceType) ||
                AIRC_TAG.equals(applianceType) || AIRP_TAG.equals(applianceType) || DEHU_TAG.equals(applianceType) ||
                HUMI_TAG.equals(applianceType) || FAN_TAG.equals(applianceType) || ABOX_TAG.equals(applianceType) ||
                SOCT_TAG.equals(applianceType);
    }


    public static int getDevicTypeColor(String applianceType) {
        // A hex code such as "0xFC" matches no tag here and falls through to AIRC_COLOR, as does
        // any tag without its own color.
        if (applianceType.equals(AIRC_TAG))
            return AIRC_COLOR;
        else if (applianceType.equals(AIRP_TAG))
            return AIRP_COLOR;
        else if (applianceType.equals(HUMI_TAG))
            return HUMI_COLOR;
        else if (applianceType.equals(DEHU_TAG))
            return DEHU_COLOR;
        else if (applianceType.equals(FAN_TAG))
            return FAN_COLOR;
        else
            return AIRC_COLOR;//零散设备手动指定颜色
    }

}
