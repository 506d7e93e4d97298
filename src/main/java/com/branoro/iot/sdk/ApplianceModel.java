package com.branoro.iot.sdk;

/** Server reply to a bind: the appliance id. */
public class ApplianceModel {
    /**
     * The id the server gave the newly bound appliance.
     */
    public String id;
}
