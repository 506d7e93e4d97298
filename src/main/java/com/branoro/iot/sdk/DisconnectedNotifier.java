/*
 * Delivers a disconnected event to one state listener; SocketCallback and HeartbeatTimeoutHandler
 * queue one per listener on the single-thread executor.
 */
package com.branoro.iot.sdk;

final class DisconnectedNotifier implements Runnable {
    final DeviceChannel channel;
    final DeviceChannel.StateListener listener;

    DisconnectedNotifier(DeviceChannel channel, DeviceChannel.StateListener listener) {
        this.channel = channel;
        this.listener = listener;
    }

    public final void run() {
        this.listener.onDisconnected(this.channel);
    }
}
