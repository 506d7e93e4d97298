/*
 * Mutable description of one request, filled in by the API builders and then signed and sent. It
 * holds a host value, a path that signing may extend with a query string, the method, and
 * concurrent maps for headers, extras, parameters and files.
 */
package com.branoro.iot.sdk;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description: http请求参数封装对象
 */
public final class HttpRequest implements Serializable {

    // ip或host
    final String host;
    // 接口路径
    public String path;
    // 请求方法
    public String method;
    // 消息头
    final Map<String, String> headers;
    // 扩展字段
    final Map<String, String> extras;
    // 请求参数
    public final Map<String, String> params;
    // 文件参数
    public final Map<String, File> files;

    /**
     * @desc 构造请求
     * @param host
     * @param path
     */
    public HttpRequest(String host, String path) {
        // A null or empty host fails at construction instead of at send time.
        if (TextUtils.isEmpty(host)) {
            throw new IllegalArgumentException("Host should not be null!");
        }

        this.host = host;
        this.path = path;
        headers = new ConcurrentHashMap<>();
        extras = new ConcurrentHashMap<>();
        params = new ConcurrentHashMap<>();
        files = new ConcurrentHashMap<>();
    }

    /**
     * @desc 新增请求参数
     * @param key
     * @param value
     */
    public final void addParam(String key, String value) {
        // ConcurrentHashMap rejects null values, so nulls and empty keys are skipped silently
        // instead of throwing; a repeated key overwrites the earlier value.
        if (!TextUtils.isEmpty(key) && value != null) {
            params.put(key, value);
        }
    }

    public final void addParams(Map<String, String> params) {
        for (String key : params.keySet()) {
            // Each entry goes through addParam, so the same null and empty-key filtering applies.
            addParam(key, params.get(key));
        }
    }
}
