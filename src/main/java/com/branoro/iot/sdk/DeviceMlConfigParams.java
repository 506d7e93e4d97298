/*
 * Holds the inputs of one configuration run: the device SSID, the router's SSID, password, BSSID
 * and security parameters, the family ID and a random code. setRandomCode keeps the code's array
 * and string forms in step. The multicast sender uses the array and ScanDeviceFilter compares the
 * string. randomCodeStr starts as an empty string, so until a code is set the filter's emptiness
 * checks never match on the random code.
 */
package com.branoro.iot.sdk;

import java.util.Arrays;

public final class DeviceMlConfigParams extends ConfigParams {

    public String deviceSsid;

    public String routerSsid;

    public String routerPassword;

    public String routerBssid;

    public String routerSecurityParams;

    int[] randomCodeArray;

    String randomCodeStr = "";

    String familyId;

    /**
     * Both forms are replaced together, and startConfig and RouterConnectCallback call this each
     * time the BSSID is known.
     */
    public final void setRandomCode(int[] randomCodeArray) {
        this.randomCodeArray = randomCodeArray;
        this.randomCodeStr = RandomMappingCode.getInstance().toHexString(this.randomCodeArray);
    }

    @Override
    public final String toString() {
        // The password is always masked; the family ID is left out.
        return "DeviceMLConfigParams{" + "mDeviceSSID='" + deviceSsid + '\'' + ", mRouterSSID='"
                + routerSsid + '\'' + ", mRouterPassword='" + "******" + '\'' + ", mRouterBSSID='"
                + routerBssid + '\'' + ", mRouterSecurityParams='" + routerSecurityParams + '\'' + ", mRandomCodeArray="
                + Arrays.toString(randomCodeArray) + ", mRandomCodeStr='" + randomCodeStr + '\'' + '}';
    }
}
