/*
 * Process-wide holder of SDK settings and session values, created eagerly when the class loads so
 * getInstance needs no locking. Fields are public and mutable with no validation; the volatile
 * ones make updates visible to other threads without locking, while the rest rely on callers to
 * publish them safely.
 */
package com.branoro.iot.sdk;

import android.content.Context;

public final class SdkConfig {
    private static final SdkConfig instance = new SdkConfig();
    public String serverUrl;
    public String appId;
    public String appKey;
    public String appVersion;
    public Context context;
    public String userId;
    public String region;
    public boolean debugEnabled;
    public volatile String sessionToken;
    public volatile String sessionKey;
    public volatile String deviceKey;
    public volatile boolean logEnabled;
    public volatile String accessToken;
    public volatile boolean cloudEnabled;
    public volatile boolean pushEnabled;
    public boolean needActive;

    public static SdkConfig getInstance() {
        return instance;
    }
}
