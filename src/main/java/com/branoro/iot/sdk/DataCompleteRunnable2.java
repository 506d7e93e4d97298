/*
 * Posted by LanSearchTask to deliver the found Device through its handler. run passes the stored
 * device to the callback's onComplete.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;

final class DataCompleteRunnable2 implements Runnable {
    final LanSearchTask owner;
    final MSmartDataCallback callback;
    final Device data;

    DataCompleteRunnable2(LanSearchTask lanSearchTask, MSmartDataCallback msmartDataCallback, Device device) {
        this.owner = lanSearchTask;
        this.callback = msmartDataCallback;
        this.data = device;
    }

    @Override
    public final void run() {
        this.callback.onComplete(this.data);
    }
}
