/*
 * Hands the result of a TransportTask to a caller. get blocks on the AsyncTask until its
 * background work ends and marks the future done. The callback is invoked by
 * TransportTask.onPostExecute.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;
import android.os.Bundle;

import java.util.concurrent.ExecutionException;

/**
 * 异步执行结果处理类
 */
public final class ResponseFuture<Result> {
    AsyncTask<Void, Bundle, Response<Result>> task; // 异步任务
    DeviceTask<Result> callback; // 异步任务结果回调
    /**
     * Volatile because it is set from whichever thread calls get and read by TransportTask on the
     * UI thread.
     */
    volatile boolean done; // 是否返回

    /**
     * 构造方法
     */
    ResponseFuture() {
        // NO-OPS
    }

    public final Response<Result> get() {
        Response<Result> response;
        try {
            response = task.get(); // 阻塞等待
            this.done = true;
        } catch (InterruptedException | ExecutionException ex) {
            ex.printStackTrace();
            // An interrupted wait or a failure inside the task becomes a -100 response carrying
            // the exception message and no frame.
            response = new Response<>(-100,
                    ex.getMessage(), null);
            this.done = true;
        }
        return response;
    }
}
