/*
 * Delivers a connect failure to one state listener; DeviceChannel.onConnectFailed queues one per
 * listener, carrying ConnectTask's result code.
 */
package com.branoro.iot.sdk;

final class ErrorNotifier implements Runnable {
    final DeviceChannel channel;
    final DeviceChannel.StateListener listener;
    final int code;

    ErrorNotifier(DeviceChannel channel, DeviceChannel.StateListener listener, int code) {
        this.channel = channel;
        this.listener = listener;
        this.code = code;
    }

    public final void run() {
        this.listener.onError(this.channel, this.code);
    }
}
