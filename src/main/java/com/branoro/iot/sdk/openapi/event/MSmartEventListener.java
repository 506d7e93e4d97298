/*
 * Receives each SDK event it is notified of as an MSmartEvent.
 */
package com.branoro.iot.sdk.openapi.event;

/**
 * SDK事件监听
 */
public interface MSmartEventListener {
    void onSDKEventNotify(MSmartEvent event);
}
