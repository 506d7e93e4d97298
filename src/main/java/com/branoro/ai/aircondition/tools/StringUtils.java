package com.branoro.ai.aircondition.tools;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.branoro.MyApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Text helpers: the message of an SDK or server error code, empty checks, and the device set-up
 * log.
 */
public class StringUtils {

    /**
     * The message of an error code: the string smart_code_error_&lt;code&gt;, or other_error for a
     * code without one.
     */
    public static String errorCodeToString(int code) {
        Context context = MyApplication.context;
        // getIdentifier gives 0 when no such string exists. For example, code 3 looks up
        // smart_code_error_3.
        int id = context.getResources().getIdentifier("smart_code_error_" + code, "string", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier("other_error", "string", context.getPackageName());
        }
        // With neither resource present, the code itself is shown, such as "3".
        return id == 0 ? String.valueOf(code) : context.getString(id);
    }

    public static boolean isNotEmpty(String s) {
        return !isNullorEmpty(s);
    }

    public static boolean isNullorEmpty(String s) {
        // Only null and "" count as empty; " " does not.
        return s == null || s.length() == 0;
    }

    /** Appends a line to the set-up log, midea/config_log.txt on the external storage. */
    public static void saveFile(String line) {
        File file = new File(Environment.getExternalStorageDirectory(), "midea/config_log.txt");
        // Creates the midea folder on first use; the write then fails into the catch if it still
        // is missing.
        file.getParentFile().mkdirs();
        try {
            // Opened in append mode and no line break is added, so the caller ends each line
            // itself.
            FileWriter writer = new FileWriter(file, true);
            writer.write(line);
            writer.close();
        } catch (IOException e) {
            Log.e("StringUtils", "saveFile: " + e.getMessage());
        }
    }
}
