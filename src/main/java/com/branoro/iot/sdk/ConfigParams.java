/*
 * Serializable parameter base handed to DeviceConfigManager.startConfig; it holds the Android
 * context, and each task casts it to its own parameter type.
 */
package com.branoro.iot.sdk;

import android.content.Context;

import java.io.Serializable;

public class ConfigParams implements Serializable {

    /**
     * Android应用上下文
     */
    protected Context context;

    public final Context getContext() {
        return context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }
}
