package com.branoro.iot.sdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK的线程池：cached pool for short and long tasks, one single thread for work that runs in order
 * (login, data sync). Work that blocks on HTTP must not wait for the single thread.
 */
public final class ExecutorHolder {
    private static final ExecutorService cachedPool = Executors.newCachedThreadPool();
    /**
     * Tasks run one at a time in submission order, so one that blocks stalls all that follow.
     */
    private static final ExecutorService singlePool = Executors.newSingleThreadExecutor();

    public static ExecutorService getCachedThreadPool() {
        return cachedPool;
    }

    /**
     * The same pool as getCachedThreadPool.
     */
    public static ExecutorService getExecutor() {
        return cachedPool;
    }

    public static ExecutorService getSingleThreadExecutor() {
        return singlePool;
    }
}
