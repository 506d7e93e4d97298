package com.branoro.iot.sdk;

import java.util.concurrent.Executor;

/**
 * Where a sender runs its tasks.
 */
public final class TaskContext {
    /**
     * The shared cached pool by default. Replace it to run a sender's tasks elsewhere.
     */
    public Executor executor = ExecutorHolder.getCachedThreadPool();
}
