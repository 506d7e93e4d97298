package com.branoro.iot.sdk.openapi.common;

/**
 * 常量定义
 */
public interface MSmartConstant {
}
