/*
 * Makes daemon threads, all named "HttpThread", for the HTTP client's executor, so pending network
 * work never keeps the process alive.
 */
package com.branoro.iot.sdk;

import java.util.concurrent.ThreadFactory;

final class DaemonThreadFactory implements ThreadFactory {
    final HttpClient owner;

    DaemonThreadFactory(HttpClient httpClient) {
        owner = httpClient;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "HttpThread");
        thread.setDaemon(true);
        return thread;
    }
}
