/*
 * Carries the values for configuring a device through its access point. These are the device's own
 * SSID and credentials, the target router's, a random code, and the familyId and tsn that
 * BindDeviceRunnable passes to bind handlers.
 */
package com.branoro.iot.sdk;

import java.util.Arrays;

public final class DeviceApConfigParams extends ConfigParams {

    public String deviceSsid;

    /**
     * Package-private with a built-in default, so it keeps that value unless package code sets
     * another.
     */
    String devicePassword = "12345678";

    public String deviceSecurityParams;

    public String routerSsid;

    String routerBssid;

    public String routerPassword;

    public String routerSecurityParams;

    byte [] randomCodeArray;

    /**
     * Starts empty and is rebuilt only when setRandomCode gets a non-null array; passing null
     * clears randomCodeArray but leaves the previous string in place.
     */
    String randomCodeStr = "";

    String familyId;

    String tsn;

    public final void setRandomCode(byte [] mRandomCode) {
        this.randomCodeArray = mRandomCode;
        if(this.randomCodeArray != null){
            final StringBuilder result = new StringBuilder();
            for (byte b : this.randomCodeArray) {
                // One hex chunk per byte, in array order, as ByteUtils3.toHex formats it.
                result.append(ByteUtils3.toHex(b));
            }
            this.randomCodeStr = result.toString();
        }
    }

    @Override
    public final String toString() {
        return "DeviceApConfigParams{" +
                "mDeviceSSID='" + this.deviceSsid + '\'' +
                ", mDevicePassword='" + this.devicePassword + '\'' +
                ", mDeviceSecurityParams='" + this.deviceSecurityParams + '\'' +
                ", mRouterSSID='" + this.routerSsid + '\'' +
                ", mRouterBSSID='" + this.routerBssid + '\'' +
                ", mRouterPassword='" + this.routerPassword + '\'' +
                ", mRouterSecurityParams='" + this.routerSecurityParams + '\'' +
                ", mRandomCodeArray=" + Arrays.toString(this.randomCodeArray) +
                ", mRandomCodeStr='" + this.randomCodeStr + '\'' +
                '}';
    }

}
