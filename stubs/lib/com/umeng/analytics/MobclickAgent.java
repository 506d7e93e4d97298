package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK (page and sign-in statistics sent to an analytics
 * service). Analytics is an outside service that is not rebuilt here: the calls do nothing.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String id) {
    }
}
