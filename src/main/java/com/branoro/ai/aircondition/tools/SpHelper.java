package com.branoro.ai.aircondition.tools;

import android.content.Context;

/**
 * Whole-number settings, kept in the app's settings file ({@link SharedPreferencesTool}).
 */
public class SpHelper {

    private final Context context;

    private SpHelper(Context context) {
        this.context = context;
    }

    public static SpHelper init(Context context) {
        return new SpHelper(context);
    }

    public int getIntValue(String key, int defValue) {
        return SharedPreferencesTool.getIntBySharedPreferencesWidget(context, key, String.valueOf(defValue));
    }

    public void setIntValue(String key, int value) {
        SharedPreferencesTool.saveIntBySharedPreferences(context, key, value);
    }
}
