package com.branoro.iot.sdk;

/** An appliance as the server describes it. */
public class ApplianceInfo2 {
    public String id;
    public String name;
    public String type;
    public String sn;
    public String modelNumber;
    public String des;
    /**
     * Held as a string, not a boolean; compare it as text.
     */
    public String onlineStatus;
    public String userId;
}
