package com.branoro.iot.sdk;

/** Push message: an appliance was configured by another user. */
public class AppConfig extends BaseMessage2 {
    /**
     * The appliance that was configured; the old and new user fields follow.
     */
    public String applianceId;
    public String oldUserAccount;
    public String oldUserId;
    public String newUserId;
    public String newUserAccount;
    public String tips;
}
