/*
 * Called by EventDispatcher.dispatchToHandlers; a non-null result ends that dispatch.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.event.MSmartEvent;

public interface EventHandler {
    MSmartErrorMessage handleEvent(MSmartEvent event);
}
