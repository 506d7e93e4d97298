package com.branoro.iot.sdk.openapi.common;

/**
 * 错误码定义
 */
public interface MSmartErrorCode {
}
