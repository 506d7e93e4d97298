/*
 * Internal alias of MSmartEventCode that adds no members.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.event.MSmartEventCode;

public interface SdkEventCode extends MSmartEventCode {
}
