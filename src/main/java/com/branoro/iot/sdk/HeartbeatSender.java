/*
 * Sends one ping frame on the executor thread, skipping it if the socket disconnected after the
 * frame was queued; send's result is ignored.
 */
package com.branoro.iot.sdk;

final class HeartbeatSender implements Runnable {
    final Heartbeat heartbeat;
    final byte[] bytes;

    HeartbeatSender(Heartbeat heartbeat, byte[] bytes) {
        this.heartbeat = heartbeat;
        this.bytes = bytes;
    }

    public final void run() {
        if (this.heartbeat.socket.connected) {
            this.heartbeat.socket.send(this.bytes);
        }
    }
}
