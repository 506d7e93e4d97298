/*
 * Sends and receives UDP datagrams through one shared singleton. The first send opens a socket on
 * an ephemeral port. If a listener was added before that, the socket's receive loop is started on
 * the cached thread pool and registered under the socket's local port. listen binds a separate
 * socket for each port, and each socket has its own ReceiveLoop that hands every datagram to its
 * listeners. unlisten and stop close those loops. broadcastAddress and createPacket build the
 * destination for broadcasts on the current Wi-Fi network.
 */
package com.branoro.iot.sdk;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class BroadcastManager {
    private static final BroadcastManager INSTANCE = new BroadcastManager();
    private DatagramSocket socket;
    /**
     * Maps a local port to the loop reading it. The send socket's loop is stored here too, so a
     * listen on that port joins it.
     */
    private Map<Integer, ReceiveLoop> loopsByPort;
    /**
     * Loop for the send socket. It may exist before the socket does, and then it waits for send to
     * attach the socket and start it.
     */
    private ReceiveLoop receiver;
    /**
     * Created on first need by executor(). The field is volatile so the reference is seen across
     * threads.
     */
    volatile ExecutorService executor;

    private BroadcastManager() {
        this.loopsByPort = new HashMap<>();
    }

    public static BroadcastManager getInstance() {
        return INSTANCE;
    }

    public final boolean send(DatagramPacket packet) {
        boolean sent;
        try {
            // The check is repeated under the lock so that only the first of several racing
            // senders opens the socket and the rest share it.
            if (this.socket == null) {
                synchronized (this) {
                    if (this.socket == null) {
                        this.socket = createSocket(0);
                        ((SecureUdpSocket) this.socket).encryptionEnabled = false;
                        // A listener added before the first send left the receiver without a
                        // socket, so it gets this one and is started here.
                        if (this.receiver != null) {
                            this.receiver.socket = this.socket;
                            this.loopsByPort.put(this.socket.getLocalPort(), this.receiver);
                            this.executor().execute(this.receiver);
                        }
                    }
                }
            }

            // Any IOException, including one from creating the socket, is printed and reported as
            // false rather than thrown.
            this.socket.send(packet);
            sent = true;
        } catch (IOException e) {
            e.printStackTrace();
            sent = false;
        }

        return sent;
    }

    /**
     * Always returns true. Adding a listener does not start reading by itself; the loop is started
     * by send when it creates the socket.
     */
    public final synchronized boolean addListener(PacketListener listener) {
        if (this.receiver == null) {
            this.receiver = new ReceiveLoop(this.socket);
        }

        this.receiver.addListener(listener);
        return true;
    }

    /**
     * Closes the send socket and its receive loop but leaves loops opened by listen running. The
     * next send opens a new socket.
     */
    public final synchronized boolean stop() {
        if (this.receiver != null) {
            this.receiver.stop();
            this.receiver = null;
        }

        if (this.socket != null) {
            this.loopsByPort.remove(this.socket.getLocalPort());
            this.socket.close();
            this.socket = null;
        }

        return true;
    }

    /**
     * Returns true when the listener joins an existing loop or a new socket binds to the port.
     * Returns false if binding fails or the map holds null for the port.
     */
    public final synchronized boolean listen(int port, PacketListener listener) {
        boolean ret;
        if (this.loopsByPort.containsKey(port)) {
            ReceiveLoop loop = this.loopsByPort.get(port);
            if (loop != null) {
                loop.addListener(listener);
                ret = true;
            } else{
                ret = false;
            }
        } else {
            try {
                // A port of zero or below binds an ephemeral port, but the map still records the
                // number that was requested.
                DatagramSocket socket = createSocket(port);
                ReceiveLoop loop = new ReceiveLoop(socket);
                loop.addListener(listener);
                this.loopsByPort.put(port, loop);
                this.executor().execute(loop);
                ret = true;
            } catch (SocketException e) {
                e.printStackTrace();
                ret = false;
            } catch (IOException e) {
                e.printStackTrace();
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Removing the last listener stops the loop and forgets it, so a later listen binds anew.
     */
    public final synchronized boolean unlisten(int port, PacketListener listener) {
        // Returns true whenever a loop exists for the port, even if the listener was never in it.
        // An unknown port gives false.
        boolean result;
        if (this.loopsByPort.containsKey(port)) {
            ReceiveLoop loop = this.loopsByPort.get(port);
            if (loop != null) {
                loop.listeners.remove(listener);
                if (loop.listeners.size() <= 0) {
                    loop.stop();
                    this.loopsByPort.remove(port);
                }

                result = true;
            } else{
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * A port of 0 or below leaves the choice of port to the system.
     */
    private static DatagramSocket createSocket(int port) throws SocketException {
        return (DatagramSocket)(port <= 0 ? new SecureUdpSocket() : new SecureUdpSocket(port));
    }

    /**
     * Called only from code that holds this object's lock, so one pool is created. Its threads
     * come from BroadcastThreadFactory.
     */
    private ExecutorService executor() {
        if (this.executor == null) {
            this.executor = Executors.newCachedThreadPool(new BroadcastThreadFactory(this));
        }

        return this.executor;
    }

    public static InetAddress broadcastAddress(Context context) throws UnknownHostException {
        WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wifi.getDhcpInfo();
        InetAddress broadcastAddr;
        if (dhcp == null) {
            broadcastAddr = InetAddress.getByName(System.getProperty("branoro.broadcast", "255.255.255.255"));
        } else {
            int broadcast = dhcp.ipAddress & dhcp.netmask | ~dhcp.netmask;
            byte[] quads = new byte[4];

            for(int subnet = 0; subnet < 4; ++subnet) {
                // The first octet is read from the lowest byte of the int, then each higher byte
                // in turn.
                quads[subnet] = (byte)(broadcast >> subnet * 8 & 255);
            }

            broadcastAddr = InetAddress.getByAddress(quads);
            if (broadcastAddr.getHostAddress().equals("0.0.0.0")) {
                broadcastAddr = InetAddress.getByName(System.getProperty("branoro.broadcast", "255.255.255.255"));
            }
        }

        return broadcastAddr;
    }

    /**
     * Every packet built here spans the whole buffer and targets port 6445.
     */
    public static DatagramPacket createPacket(byte[] buf, InetAddress broadcastAddress) {
        return new DatagramPacket(buf, buf.length, broadcastAddress, 6445);
    }

    public interface PacketListener {
        void onPacket(DatagramPacket packet);
    }

    /**
     * Reads datagrams from one socket until stopped and passes each one to every registered
     * listener. The copy-on-write set lets listeners be added or removed while a delivery is
     * iterating over it.
     */
    final class ReceiveLoop implements Runnable {
        public final Set<PacketListener> listeners = new CopyOnWriteArraySet<>();
        private volatile boolean stopped;
        public DatagramSocket socket;

        private ReceiveLoop(DatagramSocket socket) {
            this.socket = socket;
        }

        @Override
        public final void run() {
            while(!this.stopped) {
                try {
                    // A fresh 1024-byte buffer for each datagram lets a listener keep the packet
                    // it was given. Datagrams longer than 1024 bytes are cut to 1024.
                    byte[] buffer = new byte[1024];
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    this.socket.receive(packet);

                    for (PacketListener listener : this.listeners) {
                        // Listeners run on this loop's pool thread, so a slow listener delays the
                        // next receive.
                        listener.onPacket(packet);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // stop() closes the socket, which makes a blocked receive throw. This check
                    // lets the loop exit at once instead of pausing one second, as it does after
                    // other errors.
                    if (!this.stopped) {
                        try {
                            TimeUnit.MILLISECONDS.sleep(1000L);
                        } catch (InterruptedException interrupted) {
                            interrupted.printStackTrace();
                        }
                    }
                }
            }

            if (this.socket != null) {
                this.socket.close();
            }

        }

        public final boolean addListener(PacketListener listener) {
            return this.listeners.add(listener);
        }

        /**
         * Closing the socket here unblocks run(). A second call does nothing.
         */
        public final void stop() {
            if (!this.stopped) {
                this.stopped = true;
                if (this.socket != null) {
                    this.socket.close();
                }
            }

        }
    }
}
