package com.branoro.iot.sdk;

/** Push message: an appliance went offline. */
public class OnlineOffMessage extends BaseMessage2 {
    /**
     * Which appliance went offline.
     */
    public String applianceId;
    public String tips;
}
