/*
 * Posted by EventDispatcher.dispatchEvent, it passes the same event to onSDKEventNotify of each
 * listener in turn on the main thread.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.event.MSmartEvent;
import com.branoro.iot.sdk.openapi.event.MSmartEventListener;

import java.util.Iterator;

final class EventNotifyTask implements Runnable {
    EventNotifyTask(EventDispatcher dispatcher, MSmartEvent event) {
        this.dispatcher = dispatcher;
        this.event = event;
    }

    final EventDispatcher dispatcher;
    final MSmartEvent event;

    @Override
    public final void run() {
        // The iterator walks a snapshot of the copy-on-write set, so listeners changed mid-loop do
        // not affect this pass.
        Iterator<MSmartEventListener> iterator = dispatcher.listeners.iterator();
        while (iterator.hasNext()) {
            MSmartEventListener next = iterator.next();
            next.onSDKEventNotify(event);
        }
    }
}
