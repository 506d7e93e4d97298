package com.branoro.iot.sdk;

/** Push message: an appliance came online. */
public class OnlineOnMessage extends BaseMessage2 {
    /**
     * Which appliance came online.
     */
    public String applianceId;
    public String tips;
}
