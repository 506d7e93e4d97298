package com.branoro.iot.sdk;

/** Server reply to a profile picture upload. */
public class ProfilePicResponse {
    /**
     * Where the uploaded picture can be fetched.
     */
    public String profilePicUrl;
}
