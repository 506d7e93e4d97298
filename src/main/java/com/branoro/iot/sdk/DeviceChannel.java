/*
 * Represents one device connection, identified by id and token. connect creates a DeviceSocket and
 * hands it to ConnectTask, which calls back onConnected or onConnectFailed. While connected and
 * enabled, a Heartbeat pings over the socket; a heartbeat timeout or a socket disconnect both tear
 * the channel down through disconnect and then notify the state listeners. Received bytes go to
 * SocketCallback, which keeps any incomplete frame in pendingBuffer between reads. Listener
 * callbacks are queued on the single-thread executor instead of being called inline.
 */
package com.branoro.iot.sdk;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class DeviceChannel {
    private final String tag = "DeviceChannel";
    /**
     * Held by ConnectTask across a connect attempt; this is a separate monitor from the one the
     * synchronized methods use.
     */
    final Object lock = new Object();
    /**
     * Copy-on-write sets let the callback loops iterate while listeners are added or removed; a
     * listener equal to one already present is not added again.
     */
    final Set<StateListener> stateListeners;
    final Set<MessageListener> messageListeners;
    public final String deviceId;
    public DeviceSocket socket;
    public String token;
    public String ip;
    public volatile Heartbeat heartbeat;
    /**
     * Connect timeout in milliseconds, passed to each connect attempt.
     */
    int timeout;
    /**
     * True from connect until ConnectTask finishes or disconnect runs.
     */
    volatile boolean connecting;
    /**
     * Leftover bytes of a partial frame, prepended to the next chunk of received data.
     */
    byte[] pendingBuffer;
    private int port;
    private volatile boolean enabled;
    private DeviceSocket.SocketListener socketCallback = new SocketCallback(this);
    private Heartbeat.TimeoutCallback heartbeatCallback = new HeartbeatTimeoutHandler(this);

    public DeviceChannel(String deviceId, String token) {
        this.token = token;
        this.deviceId = deviceId;
        this.stateListeners = new CopyOnWriteArraySet<>();
        this.messageListeners = new CopyOnWriteArraySet<>();
        this.timeout = 3000;
        this.enabled = true;
        this.pendingBuffer = new byte[0];
    }

    public final void setEnabled(boolean value) {
        // XOR, so the method acts only when the value actually changes.
        if (this.enabled ^ value) {
            this.enabled = value;
            if (this.enabled) {
                // When the channel is not yet connected, onConnected starts the heartbeat later
                // instead.
                if (this.isConnected()) {
                    if (this.heartbeat == null) {
                        this.heartbeat = new Heartbeat(this.socket, this.deviceId, this.token);
                        this.heartbeat.listener = this.heartbeatCallback;
                        this.heartbeat.start();
                    }
                }
            } else if (this.heartbeat != null) {
                this.heartbeat.stop();
                this.heartbeat = null;
            }
        }
    }

    public final boolean addStateListener(StateListener listener) {
        if (listener == null) {
            return false;
        }
        return this.stateListeners.add(listener);
    }

    public final boolean removeStateListener(StateListener listener) {
        if (listener == null) return false;
        return this.stateListeners.remove(listener);
    }

    public final boolean addMessageListener(MessageListener listener) {
        if (listener == null) return false;
        return this.messageListeners.add(listener);
    }

    public final boolean removeMessageListener(MessageListener listener) {
        if (listener == null) return false;
        return this.messageListeners.remove(listener);
    }

    public final void setToken(String token) {
        this.token = token;
        if (this.heartbeat != null) {
            // The running heartbeat reads token each time it builds a ping frame, so the new value
            // takes effect from the next ping.
            this.heartbeat.token = this.token;
        }
    }

    public final synchronized void connect(String ip, int port) {
        if (this.socket != null) {
            // Same address and already connected or connecting: the call does nothing.
            if (this.socket.ip.equals(ip) && this.socket.port == port && (this.socket.connected || this.socket.connecting || this.connecting)) {
                return;
            }
            // For a different address or an idle socket, the old one is closed first; ConnectTask
            // then sees that its socket is no longer current.
            this.socket.disconnect();
            this.socket = null;
            this.connecting = false;
        }
        this.ip = ip;
        this.port = port;
        // The DeviceSocket constructor throws for an empty ip or a port of 0 or less, leaving ip
        // and port updated and socket null.
        this.socket = new DeviceSocket(this.ip, this.port);
        this.socket.listener = this.socketCallback;
        this.connecting = true;
        // The attempt runs asynchronously; this method returns before the outcome is known.
        ExecutorHolder.getCachedThreadPool().execute(new ConnectTask(this));
    }

    public final synchronized boolean isConnected() {
        return this.socket != null && this.socket.connected;
    }

    public final synchronized void disconnect() {
        this.connecting = false;
        if (this.heartbeat != null) {
            this.heartbeat.stop();
            this.heartbeat = null;
        }
        if (this.socket != null) {
            this.socket.disconnect();
            this.socket = null;
        }
        // Dropping the partial frame keeps bytes from the old connection out of the next one.
        this.pendingBuffer = new byte[0];
    }

    /**
     * Called by ConnectTask under the channel monitor; replaces any old heartbeat with one bound
     * to the new socket.
     */
    final void onConnected() {
        if (this.heartbeat != null) {
            this.heartbeat.stop();
            this.heartbeat = null;
        }
        if (this.enabled) {
            this.heartbeat = new Heartbeat(this.socket, this.deviceId, this.token);
            this.heartbeat.listener = this.heartbeatCallback;
            this.heartbeat.start();
        }
        for (StateListener listener : this.stateListeners) {
            ExecutorHolder.getSingleThreadExecutor().execute(new ConnectedNotifier(this, listener));
        }
    }

    final void onConnectFailed(int reason) {
        // Tears down first, then queues onError with ConnectTask's result, which is -1 or -2 from
        // connectSocket.
        this.disconnect();
        for (StateListener listener : this.stateListeners) {
            ExecutorHolder.getSingleThreadExecutor().execute(new ErrorNotifier(this, listener, reason));
        }
    }

    public interface StateListener {
        void onConnected(DeviceChannel channel);

        void onError(DeviceChannel channel, int reason);

        void onDisconnected(DeviceChannel channel);
    }

    public interface MessageListener {
        void onMessage(DeviceChannel channel, Packet message);
    }
}
