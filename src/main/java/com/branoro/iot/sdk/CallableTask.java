package com.branoro.iot.sdk;

import java.util.concurrent.Callable;

/**
 * A task whose work is doSend; cancel asks it to stop.
 */
public abstract class CallableTask<T> implements Callable<Object> {

    /**
     * Does nothing by default; subclasses override it to stop doSend.
     */
    protected void cancel() {
    }

    public abstract TaskResult<T> doSend();
}
