/*
 * Counterpart of LanSearchCallback for the ConfigExecutor. A found Device becomes the task's
 * result, stops the LAN scanner and releases the latch. An error releases the latch only once the
 * LAN side has also finished.
 */
package com.branoro.iot.sdk;

import com.branoro.iot.sdk.openapi.common.MSmartDataCallback;
import com.branoro.iot.sdk.openapi.common.MSmartErrorMessage;

final class WanSearchCallback implements MSmartDataCallback {

    final LanSearchTask owner;

    WanSearchCallback(LanSearchTask lanSearchTask) {
        this.owner = lanSearchTask;
    }

    @Override
    public final void onComplete(Object obj) {
        Device device = (Device) obj;
        if (this.owner.running) {
            this.owner.result = device;
            this.owner.lanScanner.stop();
            this.owner.wanSearching = false;
            this.owner.foundLatch.countDown();
        }
    }

    @Override
    public final void onError(MSmartErrorMessage errorMessage) {
        if (this.owner.running) {
            this.owner.wanSearching = false;
            // wanSearching was just cleared, so equality means both sides have failed.
            if (this.owner.wanSearching == this.owner.lanSearching) {
                this.owner.foundLatch.countDown();
            }
        }
    }
}
