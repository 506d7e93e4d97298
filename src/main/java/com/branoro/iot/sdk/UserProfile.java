package com.branoro.iot.sdk;

/** A user's profile as the server gives it. */
public class UserProfile {
    public String id;
    public String nickname;
    public String mobile;
    public String email;
    public String sex;
    public String age;
    public String address;
    public String phone;
    /**
     * Kept as the server's text; nothing here parses it.
     */
    public String registerTime;
    public String profilePicUrl;
    public String signature;
}
