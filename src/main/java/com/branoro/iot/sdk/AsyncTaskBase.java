package com.branoro.iot.sdk;

import android.os.AsyncTask;

/**
 * An AsyncTask with no background work of its own, for tasks that only react to being
 * cancelled.
 */
abstract class AsyncTaskBase<P, R> extends AsyncTask<P, Void, R> {

    @Override
    protected R doInBackground(P... params) {
        // Always null, so onPostExecute receives null unless a subclass overrides this.
        return null;
    }
}
