/*
 * Single process-wide event hub with two paths. dispatchEvent posts an EventNotifyTask to the main
 * looper, so listeners hear of the event later on the main thread. dispatchToHandlers calls each
 * EventHandler at once on the caller's thread. Both sets are copy-on-write, so registering during
 * a dispatch does not disturb it.
 */
package com.branoro.iot.sdk;

import android.os.Handler;
import android.os.Looper;

import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;
import com.branoro.iot.sdk.openapi.event.MSmartEvent;
import com.branoro.iot.sdk.openapi.event.MSmartEventListener;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class EventDispatcher {
    public final Set<MSmartEventListener> listeners = new CopyOnWriteArraySet<MSmartEventListener>();

    private final Set<EventHandler> handlers = new CopyOnWriteArraySet<EventHandler>();

    private static final EventDispatcher instance = new EventDispatcher();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventDispatcher getInstance() {
        return instance;
    }

    private EventDispatcher() {
    }

    public final void addHandler(EventHandler eventHandler) {
        if (eventHandler != null)
            this.handlers.add(eventHandler);
    }

    public final void dispatchEvent(MSmartEvent eventPayload) {
        this.mainHandler.post(new EventNotifyTask(this, eventPayload));
    }

    /**
     * Handlers run in the order they were added, and the first non-null result is returned at
     * once, skipping the rest. With A returning null and B an error, B's error is returned. Null
     * means every handler returned null or none is registered.
     */
    public final MSmartErrorMessage dispatchToHandlers(MSmartEvent event) {
        Iterator<EventHandler> iterator = this.handlers.iterator();
        while (true) {
            MSmartErrorMessage mSmartErrorMessage;
            if (iterator.hasNext()) {
                mSmartErrorMessage = ((EventHandler) iterator.next()).handleEvent(event);
                if (mSmartErrorMessage == null)
                    continue;
            } else {
                mSmartErrorMessage = null;
            }
            return mSmartErrorMessage;
        }
    }
}
