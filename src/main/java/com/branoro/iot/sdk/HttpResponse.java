/*
 * Result of one call: code 0 means success, and message and raw body are fixed at construction.
 * data and serverCode stay open so the parsed result can be set later.
 */
package com.branoro.iot.sdk;

/**
 * @Description: http响应封装对象
 */
public final class HttpResponse<T> {

    public final int code;
    public final String message;
    public final String rawData;
    public T data;
    public int serverCode;

    public HttpResponse(int code, String message, String rawData) {
        this.code = code;
        this.message = message;
        this.rawData = rawData;
    }

    public final boolean isSuccess() {
        return code == 0;
    }

    @Override
    public final String toString() {
        // The labels read mCode, mMessage and mRespRawData, not the field names.
        return "HttpResponse{" +
            "mCode=" + code +
            ", mMessage='" + message + '\'' +
            ", mRespRawData='" + rawData + '\'' +
            '}';
    }
}
