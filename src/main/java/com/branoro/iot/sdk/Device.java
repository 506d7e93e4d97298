/*
 * Serializable description of one device: name, identifiers, SSID, type and subtype strings,
 * protocol version, separate WAN and LAN online flags, and a code defaulting to "0000".
 */
package com.branoro.iot.sdk;

import java.io.Serializable;

public final class Device implements Serializable {

    /**
     * 设备名称
     */
    public String deviceName;

    /**
     * 设备描述
     */
    public String deviceDescription;

    /**
     * 设备SN
     */
    public String deviceSn;

    /**
     * 设备ID
     */
    public String deviceId;

    /**
     * 设备SSID
     */
    public String deviceSsid;

    /**
     * 设备类型
     */
    public String deviceType;

    /**
     * 设备子类型
     */
    public String deviceSubtype;

    /**
     * 设备协议版本
     */
    public String deviceProtocolVersion;

    /**
     * 设备是否在线
     */
    public boolean isWanOnline;

    /**
     * 设备是否在线
     */
    public boolean isLanOnline;

    /**
     * 设备Code码
     */
    public String deviceCode = "0000";


    /**
     * Normalizes two-character types to hex form: "1A" becomes "0x1A". Null, "0x1A" or a
     * three-character value is stored unchanged, so the field can hold either form.
     */
    public final void setDeviceType(String s) {

        if (s != null && s.length() == 2) {
            deviceType = "0x" + s;
        }else{
            deviceType = s;
        }

    }


    @Override
    public final String toString() {
        // deviceCode is not printed.
        return "Device{" +
                "deviceDescription='" + deviceDescription + '\'' +
                ", deviceSN='" + deviceSn + '\'' +
                ", deviceID='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceSSID='" + deviceSsid + '\'' +
                ", deviceType=" + deviceType +
                ", deviceSubtype=" + deviceSubtype +
                ", deviceProtocolVersion=" + deviceProtocolVersion +
                ", isLanOnline=" + isLanOnline +
                ", isWanOnline=" + isWanOnline +
                '}';
    }
}
