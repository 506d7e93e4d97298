/*
 * Internal alias of MSmartConstant that adds no members.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartConstant;

public interface SdkConstants extends MSmartConstant {
}
