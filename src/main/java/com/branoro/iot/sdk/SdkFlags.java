/*
 * Holds one public flag, a boxed Boolean fixed at true.
 */
package com.branoro.iot.sdk;

public final class SdkFlags {
    public static final Boolean enabled = true;
}
