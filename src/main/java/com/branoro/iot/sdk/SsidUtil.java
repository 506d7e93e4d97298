package com.branoro.iot.sdk;

import android.os.Looper;

/**
 * 线程判断与设备热点名（SSID "midea_&lt;type&gt;_&lt;4 chars of the SN&gt;"）、设备ID、设备名的规则
 */
public final class SsidUtil {
    /** The id a device has before one is written to it. */
    private static final String UNKNOWN_DEVICE_ID = "000000000000";

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String stripQuotes(String ssid) {
        // The length check keeps a lone quote from being cut to an invalid range. Only a quote at
        // both ends is removed.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** "0xAC" for "midea_ac_1234", null for an SSID of another form. */
    public static String parseSsidDeviceType(String ssid) {
        String[] parts = ssid == null ? new String[0] : ssid.split("_");
        // Needs at least three parts with exactly two hex digits in the second. The first part is
        // not checked.
        if (parts.length >= 3 && parts[1].matches("[0-9a-fA-F]{2}")) {
            return "0x" + parts[1].toUpperCase();
        }
        return null;
    }

    /** 12 hex digits (6 bytes) for a device of this SN and type; the unknown id for a null SN. */
    public static String buildDeviceId(String sn, String type) {
        if (sn == null) {
            return UNKNOWN_DEVICE_ID;
        }
        // Type comes before SN in the hashed string, so the same pair always gives the same id and
        // swapping them gives another.
        return CryptoUtils.md5String(type + sn).substring(0, 12);
    }

    /** The type name and the 4 characters that the device's SSID shows of its SN. */
    public static String buildDeviceName(String typeName, String sn, String ssid) {
        String code = "";
        if (sn != null && sn.length() >= 8) {
            // Characters 8 to 5 from the end: SN "ABCDEFGHIJKL" gives "EFGH".
            code = sn.substring(sn.length() - 8, sn.length() - 4);
        } else if (ssid != null && ssid.lastIndexOf('_') >= 0) {
            // Without an SN of 8 or more characters, everything after the SSID's last underscore
            // is used: "x_ac_1234" gives "1234".
            code = ssid.substring(ssid.lastIndexOf('_') + 1);
        }
        // A null type name becomes empty, giving for example "_1234".
        return (typeName == null ? "" : typeName) + "_" + code;
    }
}
