/*
 * Keeps a connection alive by sending ping frames and detecting silence, using a main-looper
 * Handler whose messages HeartbeatMessageHandler interprets. start sends a ping, schedules a check
 * 4 s later and a restart 10 s later; SocketCallback.onData cancels pending checks whenever data
 * arrives. The waiting flag records that pings have gone unanswered, and listener.onTimeout runs
 * if it is still set when the final check fires. The socket must already be connected at
 * construction.
 */
package com.branoro.iot.sdk;

import android.os.Handler;
import android.os.Looper;

public final class Heartbeat {
    final DeviceSocket socket;
    volatile Handler handler;
    TimeoutCallback listener;
    private final String deviceId;
    String token;
    volatile boolean waiting;

    public Heartbeat(DeviceSocket socket, String deviceId, String token) {
        this.socket = socket;
        this.deviceId = deviceId;
        this.token = token;
        if (this.socket == null || !this.socket.connected) {
            throw new IllegalArgumentException("Socket not connected!");
        }

        HeartbeatMessageHandler handler = new HeartbeatMessageHandler(this);
        // Every heartbeat message runs on the main thread, while waiting is also changed from the
        // socket's read thread, hence volatile.
        this.handler = new Handler(Looper.getMainLooper(), handler);
    }

    public final void scheduleHeartbeat() {
        if (this.handler != null) {
            this.handler.sendEmptyMessageDelayed(4099, 4000L);
            // Removing pending 4097 messages first leaves only one restart queued.
            this.handler.removeMessages(4097);
            this.handler.sendEmptyMessageDelayed(4097, 10000L);
        }
    }

    public final void start() {
        if (this.handler != null) {
            byte[] frame = this.buildPingFrame();
            this.sendBytes(frame);
            this.scheduleHeartbeat();
        }
    }

    public final void stop() {
        this.waiting = false;
        if (this.handler != null) {
            this.handler.removeMessages(4100);
            this.handler.removeMessages(4099);
            this.handler.removeMessages(4098);
            this.handler.removeMessages(4097);
        }

        // Cleared so that no timeout can be reported after stop.
        this.listener = null;
    }

    final void sendBytes(byte[] buffer) {
        ExecutorHolder.getExecutor().execute(new HeartbeatSender(this, buffer));
    }

    final byte[] buildPingFrame() {
        byte[] payload = new byte[]{0};
        // Reads the current token each time, so setToken affects the next ping.
        Packet packet = Packet.create(payload, (short) 123, 0, this.token, true, false);
        if (packet == null) {
            throw new IllegalArgumentException();
        } else {
            return packet.getBytes();
        }
    }

    public interface TimeoutCallback {
        void onTimeout();
    }
}
