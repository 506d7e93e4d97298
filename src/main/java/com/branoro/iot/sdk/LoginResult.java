package com.branoro.iot.sdk;

/** Server reply to a login. accessToken is the data key, AES-encrypted with the app key. */
public class LoginResult {
    public String userId;
    public String sessionId;
    /**
     * Decrypt this with the app key before using it as the data key.
     */
    public String accessToken;
    public String email;
}
