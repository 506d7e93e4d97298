/*
 * Keeps process-wide screen metrics and scales sizes drawn for a 750 x 1334 design to the real
 * screen. initMetrics fills in the real width and height and caches the status and navigation bar
 * heights; until it runs, the defaults make toPix and toPixByHeight return their input unchanged.
 * All state lives in mutable static fields shared by every caller.
 */
package com.branoro.ai.aircondition.common;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Constants {
    public static final String FAMILY_ID = "familyId";// 家庭id
    public static final String APPLIANCE_ID = "applianceId";// 设备id
    public static final String USER_ID = "userId";// 用户id

    public static final int REQUEST_CHOOSE_PORTRAIT = 1101; // 选择图片请求码
    public static final int REQUEST_CROP_PORTRAIT = 1102; // 裁剪

    public static final int S_DEFAULT_WIDTH = 750;
    public static final int S_DEFAULT_HEIGHT = 1334;

    public static String sDateFormat = "yyyy年MM月dd日";
    public static Typeface sTypefaceNum;
    public static Typeface sTypefaceTime;
    public static Typeface sTypefaceCharacters;
    public static Typeface sTypeface;

    public static int sStatusBarHeight = 0;
    public static int sNavBarHeight = 0;
    public static int sRealWidth = S_DEFAULT_WIDTH;
    public static int sRealHeight = S_DEFAULT_HEIGHT;
    public static float sScaleX = 1, sScaleY = 1;
    public static boolean mIsFullScreen = false;

    public static float toPixf(int px750Width) {
        return px750Width * sRealWidth / S_DEFAULT_WIDTH;
    }

    public static int toPix(int px750Width) {
        // Multiplying before dividing keeps precision with int math; on a 1080-pixel-wide screen,
        // toPix(100) is 100 * 1080 / 750 = 144.
        return (px750Width * sRealWidth / S_DEFAULT_WIDTH);
    }

    public static int toPix(boolean byWidth, int pixels) {
        int value = byWidth ? toPix(pixels) : toPixByHeight(pixels);
        return value;
    }

    public static int toPixByHeight(int px1280Height) {
        // Scales against usable height; with sRealHeight 1722, toPixByHeight(100) is 172200 / 1334
        // = 129 after truncation.
        return (px1280Height * sRealHeight / S_DEFAULT_HEIGHT);
    }

    public static float toPixByHeightf(int px1280Height) {
        return px1280Height * sRealHeight / S_DEFAULT_HEIGHT;
    }


    /**
     * Order matters: getNavBarHeight subtracts sRealHeight while it still holds the full
     * heightPixels, and only afterwards is the status bar removed.
     */
    public static void initMetrics(Context ctx) {
        DisplayMetrics mDm = ctx.getResources().getDisplayMetrics();
        sRealWidth = mDm.widthPixels;

        sRealHeight = mDm.heightPixels;
        getStatusBarHeight(ctx);
        getNavBarHeight(ctx);
        // Example: heightPixels 1794 with a 72-pixel status bar leaves 1722 as the usable height.
        sRealHeight -= sStatusBarHeight;
        if (mIsFullScreen) {
        }
    }

    public static int getStatusBarHeight(Context ctx) {
        // A cached positive value is returned at once; on failure 0 is returned and nothing is
        // cached, so the next call tries again.
        if (sStatusBarHeight > 0)
            return sStatusBarHeight;

        int statusBarHeight = 0;
        try {
            // read the hidden system dimension through reflection
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The static field holds a resource id, and getDimensionPixelSize turns it into pixels
            // for this device.
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = ctx.getResources().getDimensionPixelSize(x);
            sStatusBarHeight = statusBarHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    public static int getNavBarHeight(Context ctx) {
        int navBarHeight = 0;
        if (sNavBarHeight > 0)
            return sNavBarHeight;

        if (ctx != null) {
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Class<?> sClass = null;
            try {
                if (sClass == null) {
                    sClass = Class.forName("android.view.Display");
                }
                Point realSize = new Point();
                Method method = sClass.getMethod("getRealSize", Point.class);
                method.invoke(display, realSize);

                // The real display height includes the navigation bar, so a real height of 1920
                // with heightPixels 1794 gives 126.
                navBarHeight = realSize.y - sRealHeight;
                sNavBarHeight = navBarHeight;
            } catch (Exception e) {
                sNavBarHeight = 0;
            }
        }
        return sNavBarHeight;
    }

    public static final int getScreenHeight() {
        return getTopMargin() + sRealHeight;
    }

    public static int getTopMargin() {
        // The status bar counts as top margin only in full-screen mode; otherwise this is 0 and
        // getScreenHeight equals sRealHeight.
        return sStatusBarHeight * (mIsFullScreen ? 1 : 0);
    }
}
