/*
 * Wraps a call to onComplete on a ConfigCheck's callback in a Runnable, with no state check.
 */
package com.branoro.iot.sdk;

final class CompleteNotifier2 implements Runnable {

    /*package*/ final ApConfigController.ConfigCheck notifier;

    /*package*/ CompleteNotifier2(ApConfigController.ConfigCheck notifier) {
        this.notifier = notifier;
    }

    @Override
    public final void run() {
        notifier.callback.onComplete();
    }
}
