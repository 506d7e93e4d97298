/*
 * Parses JSON into an instance of the given class, using a new Gson for each call.
 */
package com.branoro.util;

import com.google.gson.Gson;

public class GsonUtils {

    public static <T> T parseJsonToObject(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }
}
