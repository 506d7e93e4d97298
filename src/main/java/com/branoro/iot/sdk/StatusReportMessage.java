package com.branoro.iot.sdk;

/** Push message: an appliance's state report, AES-encrypted with the user id and app key. */
public class StatusReportMessage extends BaseMessage2 {
    public String applianceId;
    /**
     * Decrypt with the user id and app key before reading it.
     */
    public String msg;
}
