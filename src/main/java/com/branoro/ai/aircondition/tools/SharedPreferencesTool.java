package com.branoro.ai.aircondition.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings (login, user name, per-device and per-network values), all in one
 * preferences file, so the put/get and save/get pairs share their keys.
 */
public class SharedPreferencesTool {

    /**
     * Every key lives in this one file, so renaming it leaves all saved settings behind.
     */
    private static final String FILE = "branoro_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getStringBySharedPreferences(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void saveStringBySharedPreferences(Context context, String key, String value) {
        // commit writes before returning, so a read right after sees the new value.
        prefs(context).edit().putString(key, value).commit();
    }

    /** The saved text, or "" when none is saved. */
    public static String get(Context context, String key) {
        return get(context, key, "");
    }

    public static String get(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /**
     * Same store as saveStringBySharedPreferences, so put and get share keys with that pair.
     */
    public static void put(Context context, String key, String value) {
        saveStringBySharedPreferences(context, key, value);
    }

    public static int getIntBySharedPreferencesWidget(Context context, String key, String defValue) {
        // defValue is parsed before the lookup, so it must be integer text, such as "0", even when
        // the key exists. A key saved as a string throws ClassCastException here.
        return prefs(context).getInt(key, Integer.parseInt(defValue));
    }

    public static void saveIntBySharedPreferences(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }
}
