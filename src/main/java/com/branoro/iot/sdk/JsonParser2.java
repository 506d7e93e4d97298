/*
 * Converts a JSONObject to resultClass by turning it back into text and letting Gson fill the
 * fields.
 */
package com.branoro.iot.sdk;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * JSON对象转为POJO：公有字段按JSON键名填充（含嵌套的 List）
 */
public final class JsonParser2 {
    private static final Gson gson = new Gson();

    public static <T> T parse(JSONObject json, Class<T> resultClass, Object outerInstance) {
        return gson.fromJson(json.toString(), resultClass);
    }
}
