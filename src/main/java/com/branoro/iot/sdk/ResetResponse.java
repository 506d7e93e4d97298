package com.branoro.iot.sdk;

/** Server reply to a mobile verification for a password reset. */
public class ResetResponse {
    /**
     * The id the server gave this reset.
     */
    public String resetId;
}
