package com.branoro.iot.sdk;

import android.os.AsyncTask;

import java.util.concurrent.Future;

/**
 * The handle of a running task: its future (cancelled to stop it), whether it finished or was
 * cancelled, the AsyncTask that runs it and what to run on cancel.
 */
public final class CancellableTask<T> {
    /**
     * These are volatile, so a cancel made on one thread is seen by the worker thread.
     */
    public volatile Future<Object> future;
    public volatile boolean finished;
    public volatile boolean cancelled;
    public AsyncTask task;
    public Object cancelCallback;
}
