/*
 * Mutable holder for one device setup: QR code, name, room, device id, type, SSID and serial
 * number, router SSID, Wi-Fi password, capabilities and an int config type. Setters store their
 * argument as given, with no checks. Every String starts null and the config type starts at 0
 * until set.
 */
package com.branoro.ai.aircondition.common;

public class DeviceConfigBean {
    private String mQRCode, mDeviceName, mRoomId;
    private String mDeviceId, mDeviceType, mDeviceSSID, mDeviceSN;
    private String mRouterSSID, mWifiPd, mCapabilities;
    private int mConfigType;


    public String getRoomId() {
        return mRoomId;
    }

    public void setRoomId(String roomId) {
        mRoomId = roomId;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String mDeviceName) {
        this.mDeviceName = mDeviceName;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public String getQRCode() {
        return mQRCode;
    }

    public void setQRCode(String QRCode) {
        mQRCode = QRCode;
    }

    public int getConfigType() {
        return mConfigType;
    }

    public void setConfigType(int configType) {
        mConfigType = configType;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(String mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    public String getDeviceSSID() {
        return mDeviceSSID;
    }

    public void setDeviceSSID(String mDeviceSSID) {
        this.mDeviceSSID = mDeviceSSID;
    }

    public String getRouterSSID() {
        return mRouterSSID;
    }

    public void setRouterSSID(String routerSSID) {
        this.mRouterSSID = routerSSID;
    }

    public String getWifiPd() {
        return mWifiPd;
    }

    public void setWifiPd(String wifiPd) {
        this.mWifiPd = wifiPd;
    }

    public String getCapabilities() {
        return mCapabilities;
    }

    public void setCapabilities(String capabilities) {
        mCapabilities = capabilities;
    }

    public static void clearData() {

    }

    public String getDeviceSN() {
        return mDeviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.mDeviceSN = deviceSN;
    }
}
