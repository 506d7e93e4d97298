/*
 * Result callback for an operation that succeeds without data.
 */
package com.branoro.iot.sdk.openapi.common;

/**
 * 无数据的结果回调
 */
public interface MSmartCallback extends MSmartErrorCallback {
    void onComplete();
}
