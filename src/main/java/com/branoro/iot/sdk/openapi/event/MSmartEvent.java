/*
 * An SDK event passed to MSmartEventListener: the code and text are fixed at construction, and
 * only the extra Bundle can be replaced later.
 */
package com.branoro.iot.sdk.openapi.event;

import android.os.Bundle;

/**
 * SDK事件：事件码（见 MSmartEventCode）、事件描述及附加数据
 */
public class MSmartEvent {
    /**
     * Public and final, so it can be read directly or through getEventCode.
     */
    public final int eventCode;
    private final String eventMessage;
    private Bundle extraData;

    public MSmartEvent(int eventCode, String eventMessage) {
        // Leaves the extra data null until setExtraData is called.
        this(eventCode, eventMessage, null);
    }

    public MSmartEvent(int eventCode, String eventMessage, Bundle extraData) {
        this.eventCode = eventCode;
        this.eventMessage = eventMessage;
        this.extraData = extraData;
    }

    public int getEventCode() {
        return eventCode;
    }

    public String getEventMessage() {
        return eventMessage;
    }

    public Bundle getExtraData() {
        return extraData;
    }

    public void setExtraData(Bundle extraData) {
        this.extraData = extraData;
    }

    @Override
    public String toString() {
        // Prints the code, the message and the extras.
        return "MSmartEvent{eventCode=" + eventCode + ", eventMessage='" + eventMessage + "', extraData=" + extraData + "}";
    }
}
