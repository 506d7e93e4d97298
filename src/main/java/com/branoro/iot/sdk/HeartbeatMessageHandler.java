/*
 * Runs the heartbeat state machine on the main looper, ignoring every message once the socket is
 * disconnected. Message 4099 enters waiting and sends pings at 0 s, 1 s and 6 s; the last one
 * carries arg1 1 and schedules 4100 four seconds later, which reports a timeout if still waiting.
 * Message 4097 restarts the cycle only when not waiting. Any received data clears waiting and
 * removes these messages.
 */
package com.branoro.iot.sdk;

import android.os.Handler;
import android.os.Message;

final class HeartbeatMessageHandler implements Handler.Callback {
    final Heartbeat heartbeat;

    HeartbeatMessageHandler(Heartbeat heartbeat) {
        this.heartbeat = heartbeat;
    }

    public final boolean handleMessage(Message message) {
        if (this.heartbeat.socket.connected && this.heartbeat.handler != null) {
            switch (message.what) {
                case 4097:
                    if (!this.heartbeat.waiting) {
                        this.heartbeat.start();
                    }
                    break;
                case 4098:
                    if (this.heartbeat.waiting) {
                        byte[] frame = this.heartbeat.buildPingFrame();
                        this.heartbeat.sendBytes(frame);
                        if (message.arg1 == 1) {
                            this.heartbeat.handler.sendEmptyMessageDelayed(4100, 4000L);
                        }
                    }
                    break;
                // Timeline from start at t=0: ping; t=4 waiting begins with a ping; t=5 ping; t=10
                // ping with arg1 1, while the 4097 restart is ignored because waiting is set; t=14
                // timeout if nothing has arrived.
                case 4099:
                    if (!this.heartbeat.waiting) {
                        this.heartbeat.waiting = true;
                        this.heartbeat.handler.sendEmptyMessage(4098);
                        this.heartbeat.handler.sendEmptyMessageDelayed(4098, 1000L);
                        Message m = this.heartbeat.handler.obtainMessage(4098, 1, 0);
                        this.heartbeat.handler.sendMessageDelayed(m, 6000L);
                    }
                    break;
                case 4100:
                    if (this.heartbeat.listener != null && this.heartbeat.waiting) {
                        this.heartbeat.listener.onTimeout();
                        this.heartbeat.waiting = false;
                    }
                    break;
            }
        }

        // Always consumes the message.
        return true;
    }
}
