package com.branoro.iot.sdk;

import android.os.AsyncTask;

import java.util.concurrent.FutureTask;

/**
 * Runs a CallableTask in the background and publishes its future to the handle, so that
 * cancelling the future stops it.
 */
final class MscAsyncTask extends AsyncTask<Void, Void, Object> {

    private final TaskContext context;
    private final CallableTask<?> callable;
    private final CancellableTask<?> owner;

    MscAsyncTask(TaskContext context, CallableTask<?> callable, CancellableTask<?> owner) {
        this.context = context;
        this.callable = callable;
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Void... params) {
        FutureTask<Object> future = new FutureTask<>(callable);
        // The future is published before it runs so the owner can cancel the call while it is
        // running.
        owner.future = future;
        try {
            future.run();
            // Gives null both on cancel and on any failure of the callable.
            return future.isCancelled() ? null : future.get();
        } catch (Exception e) {
            return null;
        } finally {
            // Runs in finally, so finished and cancelled are set on every path.
            owner.finished = true;
            owner.cancelled = future.isCancelled();
        }
    }
}
