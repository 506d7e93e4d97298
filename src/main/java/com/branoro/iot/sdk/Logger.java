/*
 * Writes SDK log lines to android.util.Log at a level chosen by the method called, unless
 * setEnabled has turned logging off.
 */
package com.branoro.iot.sdk;

import android.util.Log;

/**
 * SDK日志：每个方法接受 (msg) 或 (tag, msg)，写到 android.util.Log
 */
public final class Logger {
    private static final String TAG = "MSmartSDK";
    /**
     * Volatile so that a change made on one thread is seen by the others.
     */
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void flush() {
    }

    public static void log(String... msg) {
        print(Log.DEBUG, msg);
    }

    public static void verbose(String... msg) {
        print(Log.VERBOSE, msg);
    }

    public static void debug(String... msg) {
        print(Log.DEBUG, msg);
    }

    public static void d(String... msg) {
        print(Log.DEBUG, msg);
    }

    public static void info(String... msg) {
        print(Log.INFO, msg);
    }

    public static void i(String... msg) {
        print(Log.INFO, msg);
    }

    public static void warn(String... msg) {
        print(Log.WARN, msg);
    }

    public static void error(String... msg) {
        print(Log.ERROR, msg);
    }

    private static void print(int priority, String[] msg) {
        if (enabled && msg.length > 0) {
            // The last argument is the message, and with two or more the first is the tag:
            // debug("Net", "ok") logs under "Net", debug("ok") under MSmartSDK. Middle arguments
            // are dropped, and a null tag falls back to MSmartSDK.
            String tag = msg.length > 1 ? msg[0] : TAG;
            Log.println(priority, tag == null ? TAG : tag, String.valueOf(msg[msg.length - 1]));
        }
    }
}
