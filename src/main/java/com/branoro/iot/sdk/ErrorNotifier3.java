/*
 * Wraps a call to onError, with a null error message, on a ConfigCheck's callback in a Runnable.
 */
package com.branoro.iot.sdk;

final class ErrorNotifier3 implements Runnable {

    /*package*/ final ApConfigController.ConfigCheck notifier;

    /*package*/ ErrorNotifier3(ApConfigController.ConfigCheck notifier) {
        this.notifier = notifier;
    }

    @Override
    public final void run() {
        notifier.callback.onError(null);
    }
}
