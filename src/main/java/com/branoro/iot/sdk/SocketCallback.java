/*
 * Bridges DeviceSocket events to its DeviceChannel. onData treats any received bytes as proof of
 * life for the heartbeat, then reassembles frames from the byte stream and queues each decoded
 * packet to the message listeners. Bytes that do not yet form a whole frame are kept in
 * channel.pendingBuffer and prepended to the next chunk. onDisconnect tears the channel down and
 * queues a disconnected event for each state listener.
 */
package com.branoro.iot.sdk;

final class SocketCallback implements DeviceSocket.SocketListener {
    final DeviceChannel channel;

    SocketCallback(DeviceChannel channel) {
        this.channel = channel;
    }

    public final void onData(byte[] data) {
        DeviceChannel channel = this.channel;

        if (channel.heartbeat != null) {
            Heartbeat heartbeat = channel.heartbeat;
            if (heartbeat.handler != null) {
                heartbeat.waiting = false;
                heartbeat.handler.removeMessages(4100);
                heartbeat.handler.removeMessages(4099);
                heartbeat.handler.removeMessages(4098);
                // Any data counts as a reply: waiting and pending checks are cancelled, and a
                // fresh cycle starts in 10 s.
                heartbeat.handler.sendEmptyMessageDelayed(4097, 10000L);
            }
        }

        byte[] bytes = new byte[data.length + channel.pendingBuffer.length];
        System.arraycopy(channel.pendingBuffer, 0, bytes, 0, channel.pendingBuffer.length);
        System.arraycopy(data, 0, bytes, channel.pendingBuffer.length, data.length);
        channel.pendingBuffer = new byte[0];

        while (true) {
            // a frame starts with two 0x5A bytes
            int base = bytes.length;
            int offset = 0;
            while (offset < bytes.length) {
                // A lone 0x5A as the last byte also matches, so a marker split across two reads is
                // kept.
                if (bytes[offset] == 0x5a && (offset == base - 1 || bytes[offset + 1] == 0x5a)) break;
                ++offset;
            }

            byte[] pending = new byte[bytes.length - offset];
            // With no marker found, the scanned bytes are discarded.
            if (pending.length <= 0) break;
            System.arraycopy(bytes, offset, pending, 0, pending.length);

            // Fewer than 40 bytes are held for the next read, since the length field at bytes 4
            // and 5 must be present.
            if (pending.length < 40) {
                channel.pendingBuffer = pending;
                break;
            }

            // The length counts the whole frame from the marker onward.
            short frameLength = ByteUtils3.toShort(new byte[]{pending[4], pending[5]});
            if (frameLength <= 0) {
                // not a usable frame header; resume the search after this byte
                bytes = new byte[pending.length - 1];
                if (bytes.length <= 0) break;
                System.arraycopy(pending, 1, bytes, 0, bytes.length);
                continue;
            }
            // An incomplete frame is kept and completed by later data.
            if (frameLength > pending.length) {
                channel.pendingBuffer = pending;
                break;
            }

            byte[] payload = new byte[frameLength];
            System.arraycopy(pending, 0, payload, 0, payload.length);
            Packet packet = Packet.decode(payload);

            if (packet != null) {
                // Frames with command -32645 are only logged and are not delivered to listeners.
                if (packet.command == -32645) {
                    Logger.debug("Heartbeat data!");
                } else {
                    Logger.debug("Frame data: " + ByteUtils3.toHexString(payload));

                    for (DeviceChannel.MessageListener l : channel.messageListeners) {
                        ExecutorHolder.getSingleThreadExecutor().execute(new MessageNotifier(channel, l, packet));
                    }
                }
            } else {
                Logger.warn("Found invalid wifi datagram: " + ByteUtils3.toHexString(payload));
            }

            // Leftover bytes are scanned again; for example, 100 pending bytes with a 60-byte
            // frame leave 40 for the next pass.
            bytes = new byte[pending.length - frameLength];
            if (bytes.length <= 0) break;
            System.arraycopy(pending, frameLength, bytes, 0, bytes.length);
        }
    }

    public final void onDisconnect() {
        // disconnect also clears pendingBuffer and stops the heartbeat before the listeners hear
        // of it.
        this.channel.disconnect();

        for (DeviceChannel.StateListener l : this.channel.stateListeners) {
            ExecutorHolder.getSingleThreadExecutor().execute(new DisconnectedNotifier(this.channel, l));
        }
    }
}
