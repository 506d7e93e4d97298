/*
 * Shows text in a short toast; each call creates a new Toast on the given context.
 */
package com.branoro.ai.aircondition.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message.
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
