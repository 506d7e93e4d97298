package com.branoro.iot.sdk;

/**
 * Compile-time switches. Each one is fixed to true or false.
 */
public final class FeatureFlags {
    public static final Boolean firstFlag = false;
    public static final Boolean secondFlag = false;
    public static final Boolean thirdFlag = true;
    public static final Boolean fourthFlag = false;
    public static final Boolean fifthFlag = true;
    public static final Boolean sixthFlag = true;
    public static final Boolean seventhFlag = true;
    public static final Boolean eighthFlag = true;
    /** Debug host and debug HTTP. */
    public static final Boolean debugMode = false;
    /** The family edition: its proxies are not part of this SDK, so the user edition is built. */
    public static final Boolean familyMode = false;
    public static final Boolean isFamilyEdition = familyMode;
    /** The request manager's proxy is not part of this SDK. */
    public static final Boolean requestManagerEnabled = false;
    /** Error and app reports are queued for upload. */
    public static final Boolean pushEnabled = true;
    public static final Boolean logEnabled = true;
}
