/*
 * Runs on a pooled thread after DeviceChannel.connect, opening the channel's current socket with
 * retries and then reporting the result back to the channel. It holds channel.lock for the whole
 * attempt and compares the socket it captured with the channel's socket, so a socket that a later
 * connect or disconnect has replaced is closed instead of reported. On success it starts the
 * socket's read loop before calling onConnected; on failure it calls onConnectFailed with the last
 * result code.
 */
package com.branoro.iot.sdk;

import java.util.Locale;

final class ConnectTask implements Runnable {
    final DeviceChannel channel;

    ConnectTask(DeviceChannel channel) {
        this.channel = channel;
    }

    public final void run() {
        DeviceChannel channel = this.channel;
        // Captured before taking the lock so that the identity checks below can detect a socket
        // that the channel has since replaced.
        DeviceSocket socket = this.channel.socket;
        if (channel.connecting) {
            synchronized (channel.lock) {
                if (channel.socket != null && socket == channel.socket && !channel.socket.connecting) {
                    int result = -1;
                    int timeout = channel.timeout;
                    String ip = socket.ip;
                    if (!socket.connecting && !socket.connected) {
                        socket.connecting = true;
                        int retryCount = socket.retryCount;
                        // Up to retryCount attempts, stopping at the first result of 0. With
                        // retryCount 3: a first try of -1 leaves 2, and a second try of 0 ends the
                        // loop.
                        do {
                            retryCount--;
                            result = socket.connectSocket(socket.ip, socket.port, timeout);
                        } while (result != 0 && retryCount > 0);
                        Logger.info("DeviceSocket", String.format(Locale.getDefault(), "Connect %s:%d isSuccess:" + result, ip, socket.port));
                        socket.connecting = false;
                        if (result == 0) {
                            socket.connected = true;
                            // Started only after connected is set, because ReadLoop exits as soon
                            // as it sees connected false.
                            ExecutorHolder.getCachedThreadPool().execute(socket.new ReadLoop());
                        } else {
                            socket.connected = false;
                        }
                    } else {
                        Logger.info("DeviceSocket", "Has connected or connecting!");
                    }
                    // connect and disconnect synchronize on the channel, not on lock, so they can
                    // swap or drop the socket during the attempt; in that case the stale socket is
                    // closed and no callback fires.
                    if (channel.socket == null || socket != channel.socket) {
                        socket.disconnect();
                    } else synchronized (channel) {
                        channel.connecting = false;
                        if (result == 0) {
                            channel.onConnected();
                        } else {
                            channel.onConnectFailed(result);
                        }
                    }
                } else {
                    // The socket was already dropped, replaced or mid-connect by the time the lock
                    // was taken.
                    socket.disconnect();
                }
            }
        }
    }
}
