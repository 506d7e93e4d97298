package com.branoro.iot.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A task run on a worker thread whose timeouts and callbacks go through a handler on the main
 * looper.
 */
public abstract class HandlerTask implements Runnable {

    /**
     * Uses the main looper, so handleMessage and timeouts run on the UI thread whatever thread
     * runs run().
     */
    protected final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);

    protected boolean handleMessage(Message msg) {
        return false;
    }

    public boolean stop() {
        // Drops every pending message and callback, timeouts included.
        handler.removeCallbacksAndMessages(null);
        return true;
    }

    protected static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
