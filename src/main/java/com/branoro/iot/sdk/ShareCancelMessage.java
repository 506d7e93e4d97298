/*
 * Carries the appliance, user and account details of a cancelled share as public string fields on
 * top of BaseMessage2.
 */
package com.branoro.iot.sdk;

/** Push message: a share was cancelled. */
public class ShareCancelMessage extends BaseMessage2 {
    public String applianceId;
    public String sn;
    public String userId;
    public String tips;
    public String applianceName;
    public String applianceType;
    public String modelNumber;
    public String applianceDes;
    public String loginAccount;
}
