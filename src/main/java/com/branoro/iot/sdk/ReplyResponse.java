package com.branoro.iot.sdk;

/** Server reply to a transparent command: the appliance's answer, AES-encrypted with the data key. */
public class ReplyResponse {
    /**
     * Decrypt with the data key before reading it.
     */
    public String reply;
}
