/*
 * Receives the failure of an operation as an MSmartErrorMessage.
 */
package com.branoro.iot.sdk.openapi.common;

/**
 * 失败回调
 */
public interface MSmartErrorCallback {
    void onError(MSmartErrorMessage errorMessage);
}
