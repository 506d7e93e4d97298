/*
 * Runs a TransportRequest on a background thread and delivers its Response to the DeviceTask
 * attached to the ResponseFuture. Exceptions from perform become -102 for a timeout or -101
 * otherwise. Both onPostExecute and onCancelled check and set the future's done flag, so the
 * listener is called at most once.
 */
package com.branoro.iot.sdk;

import android.os.AsyncTask;
import android.os.Bundle;

import java.util.concurrent.TimeoutException;

/**
 * 消息传输异步任务实现类
 *
 * @param <T> 执行结果
 */
final class TransportTask<T> extends AsyncTask<Void, Bundle, Response<T>> {
    final TransportHelper helper;
    final TransportHelper.TransportRequest<T> request;
    final ResponseFuture<T> future;

    /**
     * 构造方法
     *
     * @param helper        消息传输实现类
     * @param request       Wi-Fi传输请求
     * @param future        异步Future
     */
    TransportTask(TransportHelper helper,
                  TransportHelper.TransportRequest<T> request,
                  ResponseFuture<T> future) {
        this.helper = helper;
        this.request = request;
        this.future = future;
    }

    @Override
    protected final Response<T> doInBackground(Void... params) {
        return runTransport();
    }

    @Override
    protected final void onPostExecute(Response<T> response) {
        final ResponseFuture<T> f = future;
        // Skips the listener when the future was already marked done by ResponseFuture.get or
        // onCancelled, when the task was cancelled, or when runTransport returned null.
        if (f.done || f.task == null ||
                f.task.isCancelled() || response == null) {
            return;
        }
        f.done = true; // 标识任务完成
        final DeviceTask<T> listener = f.callback; // 获取异步任务Future回调
        if (listener != null) { // 异步任务Future回调不为空
            if (response.isSuccess()) {
                listener.onSuccess(response);
            } else {
                // DeviceTask.onFailure does nothing by default, so failures go unseen unless it is
                // overridden.
                listener.onFailure(response.code, response.message);
            }
        }
    }

    @Override
    protected final void onProgressUpdate(Bundle... values) {
        Bundle[] args = values;
        if (args != null && args.length > 0) {
            boolean done = future.done;
        }
    }

    /**
     * 异步传输实现类
     *
     * @return 消息传输应答回包
     */
    private Response<T> runTransport() {
        Response<T> response;
        try {
            response = request.perform(); // 传输数据
        } catch (TimeoutException ex) { // 请求超时
            Logger.error("TransportHelper", ex.toString());
            response = new Response<>(-102, "Timeout", null);
        } catch (Exception ex) { // 接受异常
            Logger.error("TransportHelper", ex.toString());
            // Any other exception, including an interrupted wait, is reported as a generic
            // transport failure.
            response = new Response<>(-101, "Transport failed", null);
        }
        // A cancelled task yields null, which makes onPostExecute return without calling the
        // listener.
        return isCancelled() ? null : response;
    }

    @Override
    protected final void onCancelled() {
        final ResponseFuture<T> f = future;
        if (f.done) {
            return;
        }
        // Marks the future done so a later onPostExecute check cannot deliver a result for this
        // task.
        f.done = true;
    }
}
