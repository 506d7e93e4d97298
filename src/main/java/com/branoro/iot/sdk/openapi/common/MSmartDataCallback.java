/*
 * Success callback carrying a result of type T; failures go to onError.
 */
package com.branoro.iot.sdk.openapi.common;

/**
 * 带数据的结果回调
 */
public interface MSmartDataCallback<T> extends MSmartErrorCallback {
    void onComplete(T data);
}
