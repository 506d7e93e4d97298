package com.branoro.iot.sdk;

/** Server reply: the login id to hash the password with. */
public class LoginIdResponse {
    /**
     * The value the password is hashed with before the login.
     */
    public String loginId;
}
