/*
 * Appliance data holder that adds accept and onlineStatus strings to the common appliance fields.
 */
package com.branoro.iot.sdk;

public class ApplianceInfo3 extends BaseMessage2 {

    /**
     * Both constants are "1"; compare onlineStatus with ONLINE and accept with ACCEPT using
     * equals, since both fields are strings.
     */
    public static final String ONLINE = "1";
    public static final String ACCEPT = "1";
    public String userId;
    public String applianceName;
    public String applianceType;
    public String applianceId;
    public String sn;
    public String modelNumber;
    public String loginAccount;
    public String applianceDes;
    public String wifiVersion;
    public String accept;
    public String onlineStatus;
    public String tips;
}
