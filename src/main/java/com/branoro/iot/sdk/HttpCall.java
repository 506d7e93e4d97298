/*
 * Handle for a sent request: getResponse blocks on the wrapped AsyncTask and marks the call done.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;
import android.os.Bundle;

import java.util.concurrent.ExecutionException;

/**
 * @desc 接口调用实例
 */
public final class HttpCall<T> {

    AsyncTask<Void, Bundle, HttpResponse<T>> task;
    volatile boolean done;
    ResponseCallback2<T> callback;

    HttpCall() {
    }

    public final HttpResponse<T> getResponse() {
        try {
            HttpResponse<T> response = task.get();
            done = true;
            return response;
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            HttpResponse<T> response = new HttpResponse<>(-100, e.getMessage(), null);
            done = true;
            return response;
        }
    }
}
