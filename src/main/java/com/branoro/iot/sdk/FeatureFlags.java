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
}
