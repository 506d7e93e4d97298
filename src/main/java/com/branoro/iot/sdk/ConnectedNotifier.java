/*
 * Delivers a successful-connection event to one state listener; DeviceChannel.onConnected queues
 * one instance per listener on the single-thread executor.
 */
package com.branoro.iot.sdk;

final class ConnectedNotifier implements Runnable {
    final DeviceChannel channel;
    final DeviceChannel.StateListener listener;

    ConnectedNotifier(DeviceChannel channel, DeviceChannel.StateListener listener) {
        this.channel = channel;
        this.listener = listener;
    }

    public final void run() {
        this.listener.onConnected(this.channel);
    }
}
