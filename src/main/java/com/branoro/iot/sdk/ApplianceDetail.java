/*
 * Carries the same fields as ApplianceBase but extends BaseMessage2 directly, so the two types are
 * not interchangeable.
 */
package com.branoro.iot.sdk;

public class ApplianceDetail extends BaseMessage2 {
    public String userId;
    public String applianceName;
    public String applianceType;
    public String applianceId;
    public String sn;
    public String modelNumber;
    public String loginAccount;
    public String applianceDes;
    public String wifiVersion;
    public String tips;
}
