/*
 * Delivers one decoded packet to one message listener; SocketCallback queues one per listener for
 * each frame it decodes.
 */
package com.branoro.iot.sdk;

final class MessageNotifier implements Runnable {
    final DeviceChannel channel;
    final DeviceChannel.MessageListener listener;
    final Packet message;

    MessageNotifier(DeviceChannel channel, DeviceChannel.MessageListener listener, Packet message) {
        this.channel = channel;
        this.listener = listener;
        this.message = message;
    }

    public final void run() {
        this.listener.onMessage(this.channel, this.message);
    }
}
