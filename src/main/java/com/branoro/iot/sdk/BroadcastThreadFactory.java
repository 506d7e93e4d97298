/*
 * Gives every thread of the broadcast pool the same name and marks it as a daemon, so open receive
 * loops do not keep the process alive.
 */
package com.branoro.iot.sdk;

import java.util.concurrent.ThreadFactory;

final class BroadcastThreadFactory implements ThreadFactory {
    final BroadcastManager owner;

    BroadcastThreadFactory(BroadcastManager owner) {
        this.owner = owner;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "BroadcastSendThreadPool");
        thread.setDaemon(true);
        return thread;
    }
}
