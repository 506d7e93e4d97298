/*
 * Internal alias of MSmartErrorCode that adds no members.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartErrorCode;

public interface SdkErrorCode extends MSmartErrorCode {
}
