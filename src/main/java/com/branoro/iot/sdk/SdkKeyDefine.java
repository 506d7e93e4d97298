/*
 * Internal alias of MSmartKeyDefine that adds no members.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartKeyDefine;

public interface SdkKeyDefine extends MSmartKeyDefine {
}
