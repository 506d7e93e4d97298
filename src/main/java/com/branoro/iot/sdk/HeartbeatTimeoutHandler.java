/*
 * Handles a heartbeat timeout for a channel: it stops and drops the heartbeat, disconnects the
 * channel, then queues a disconnected event for each state listener.
 */
package com.branoro.iot.sdk;

final class HeartbeatTimeoutHandler implements Heartbeat.TimeoutCallback {
    final DeviceChannel channel;

    HeartbeatTimeoutHandler(DeviceChannel channel) {
        this.channel = channel;
    }

    public final void onTimeout() {
        if (this.channel.heartbeat != null) {
            this.channel.heartbeat.stop();
            this.channel.heartbeat = null;
        }

        this.channel.disconnect();
        for (DeviceChannel.StateListener l : this.channel.stateListeners) {
            ExecutorHolder.getSingleThreadExecutor().execute(new DisconnectedNotifier(this.channel, l));
        }
    }
}
