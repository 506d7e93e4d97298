package com.branoro.iot.sdk;

/**
 * The outcome of a background task: a code (0 = success), its message, data and error.
 */
public final class TaskResult<T> {
    /**
     * Any value other than 0 is a failure, with message and error telling why.
     */
    public int code;
    public String message;
    public T data;
    public Object error;
}
