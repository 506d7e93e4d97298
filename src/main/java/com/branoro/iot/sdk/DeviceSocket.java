/*
 * Wraps one SecureTcpSocket to a device address. connectSocket opens it; send writes messages,
 * encrypting them when the device requires it; and the inner ReadLoop, started by ConnectTask
 * after a successful connect, reads header-plus-body units, passes them through the socket's
 * PacketHandler and gives the result to the SocketListener. The volatile connected and connecting
 * flags are shared between the connecting thread, the read loop and senders. End of stream or a
 * read error closes the socket, clears both flags, calls onDisconnect and drops the listener;
 * disconnect does the same teardown without calling onDisconnect.
 */
package com.branoro.iot.sdk;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class DeviceSocket {
    /**
     * Gates send and keeps ReadLoop running.
     */
    volatile boolean connected;
    volatile boolean connecting;
    final String ip;
    final int port;
    /**
     * Number of connect attempts ConnectTask makes before it reports failure.
     */
    public final int retryCount = 3;
    /**
     * Cleared on teardown, so no callbacks reach the channel afterwards.
     */
    volatile SocketListener listener = null;
    private final String tag = "DeviceSocket";
    SecureTcpSocket socket = null;

    public DeviceSocket(String ip, int port) {
        if (TextUtils.isEmpty(ip) || port <= 0) {
            throw new IllegalArgumentException();
        } else {
            this.ip = ip;
            this.port = port;
            this.connected = false;
            this.connecting = false;
        }
    }

    public final void disconnect() {
        Logger.warn("DeviceSocket", String.format(Locale.getDefault(), "Disconnect %s:%d ", this.ip, this.port));
        this.connecting = false;
        this.connected = false;
        if (this.socket != null) {
            try {
                this.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        this.socket = null;
        // With the listener gone, a read loop that is still finishing delivers nothing.
        this.listener = null;
    }

    public final boolean send(byte[] message) {
        // Returns false when not connected or on any exception; otherwise true, including when
        // nothing was written because realData stayed null. Paths: encrypted with SdkFlags.enabled
        // sends the message raw, encrypted without the flag sends nothing, encryptType 0 sends
        // raw, and any other type builds an encrypted frame.
        boolean b = true;
        if (this.connected) {
            try {
                SecureTcpSocket socket = this.socket;
                byte[] realData = null;
                Logger.info("SstSockettmk sendMSG:" + ByteUtils3.toHexString(message));
                // A null message lands in the catch blocks below, so the method returns false.
                if (message == null) throw new IllegalArgumentException("Send message is null");
                PacketHandler packetHandler = socket.packetHandler;
                Device2 device = socket.device;
                if (device.encrypted) {
                    if (SdkFlags.enabled) {
                        realData = message;
                    }
                } else if (device.encryptType != 0) {
                    // 2-byte send counter followed by the message
                    byte[] devData = new byte[2 + message.length];
                    // The counter is incremented before it is encoded, so each encrypted send
                    // carries a new count.
                    socket.setSendCount(socket.sendCount + 1);
                    int count = socket.sendCount;
                    Log.d("sstSocket send count = " + Integer.toString(count), "socket = " + socket.hashCode());
                    byte[] countBuffer = PacketHandler.encodeCount(count);
                    System.arraycopy(countBuffer, 0, devData, 0, 2);
                    System.arraycopy(message, 0, devData, 2, message.length);
                    // The header is built from the plain message and sent unencrypted as the first
                    // 6 bytes.
                    byte[] header = packetHandler.buildHeader(message);

                    AesUtil.getInstance();
                    // The counter and message are padded together; the checksum covers the header
                    // plus this padded plaintext, not the ciphertext.
                    byte[] paddingData = AesUtil.padToBlockSize(devData);
                    byte[] dataToEncrypt = new byte[paddingData.length + 6];
                    System.arraycopy(header, 0, dataToEncrypt, 0, 6);
                    System.arraycopy(paddingData, 0, dataToEncrypt, 6, paddingData.length);

                    byte[] sha256Checksum = Sha256Util.sha256(dataToEncrypt);

                    String deviceKey = TcpKeyManager.getInstance().getKeyByTcpSocket(socket);
                    // With no key, realData stays null: a warning is logged and the method still
                    // returns true.
                    if (deviceKey == null) {
                        Logger.warn("key is null, 无法进行秘钥协商");
                    } else {
                        // The key is stored as hex and converted to bytes here.
                        byte[] encryptData = AesUtil.encrypt(paddingData, ByteUtils3.hexToBytes(deviceKey));

                        // 6-byte header, encrypted body, then the checksum
                        realData = new byte[encryptData.length + 6 + sha256Checksum.length];
                        System.arraycopy(header, 0, realData, 0, 6);
                        System.arraycopy(encryptData, 0, realData, 6, encryptData.length);
                        System.arraycopy(sha256Checksum, 0, realData, encryptData.length + 6, sha256Checksum.length);
                    }
                } else {
                    realData = message;
                }
                if (realData != null) {
                    // The whole frame goes out in a single write.
                    socket.getOutputStream().write(realData);
                } else {
                    Logger.warn("sendBuf is null");
                }
            } catch (IOException e) {
                e.printStackTrace();
                Logger.info("DeviceSocket", String.format(Locale.getDefault(), "Send data %s failed, %s", ByteUtils3.toHexString(message), e.toString()));
                b = false;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.info("DeviceSocket", String.format(Locale.getDefault(), "Send data %s failed, %s", ByteUtils3.toHexString(message), e.toString()));
                b = false;
            }
        } else b = false;
        return b;
    }

    final int connectSocket(String ip, int port, int connectTimeout) {
        // Returns 0 on success, -1 when sstConnect reports failure, and -2 on IOException. Each
        // call replaces this.socket with a new SecureTcpSocket.
        int ret = 0;
        try {
            this.socket = new SecureTcpSocket();
            InetSocketAddress address = new InetSocketAddress(ip, port);

            if (socket.sstConnect(address, connectTimeout)) {
                socket.setKeepAlive(true);
                Logger.info("DeviceSocket", String.format(Locale.getDefault(), "Connect %s:%d success", ip, port));
            } else {
                Logger.info("DeviceSocket", String.format(Locale.getDefault(), "Connect %s:%d failed", ip, port));
                ret = -1;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.info("DeviceSocket", String.format(Locale.getDefault(), "Connect %s:%d failed,%s", ip, port, e.toString()));
            ret = -2;
        }
        return ret;
    }

    /**
     * Keeps reading until len bytes arrive or the stream ends. Returns -1 only if the stream ends
     * before any byte; otherwise it returns the count read, so a stream ending after 5 of 8 bytes
     * gives 5.
     */
    static int readFully(InputStream in, byte[] buf, int off, int len) throws IOException {
        int total = 0;
        while (total < len) {
            int n = in.read(buf, off + total, len - total);
            if (n == -1) return total == 0 ? -1 : total;
            total += n;
        }
        return total;
    }

    public interface SocketListener {
        void onData(byte[] data);

        void onDisconnect();
    }

    final class ReadLoop implements Runnable {
        public final void run() {
            while (true) {
                // The loop ends once connected is false, whether cleared by disconnect or by the
                // teardown below.
                if (!DeviceSocket.this.connected) break;
                try {
                    // Holds what is delivered to the listener, which is capped at 1024 bytes.
                    byte[] recvBuf = new byte[1024];
                    SecureTcpSocket socket = DeviceSocket.this.socket;
                    boolean readBody = true;
                    int layerLength = 0;
                    int recvLen = 0;
                    byte[] headBuf = new byte[8];
                    recvLen = readFully(socket.getInputStream(), headBuf, 0, 8);
                    if (recvLen == -1) {
                        readBody = false;
                        Logger.info("receive len == -1, socket = " + socket + " len = " + recvLen);
                    } else if (recvLen < 8) {
                        readBody = false;
                        Logger.info("receive len <= SstSetting.HEAD_LENGTH, socket = " + socket + " len = " + recvLen);
                        // A short header (only at the end of the stream) is dropped and reported as
                        // an empty read rather than a disconnect.
                        recvLen = 0;
                    } else {
                        // For a valid header, the body length is read big-endian from header bytes
                        // 2 and 3; for example, 0x01 0x2C gives 300.
                        boolean validPacket = socket.packetHandler.isValidPacket(headBuf);
                        if (validPacket) {
                            new PacketLayout("tcp");
                            byte[] lengthBytes = new byte[2];
                            System.arraycopy(headBuf, 2, lengthBytes, 0, 2);
                            layerLength = lengthBytes[1] & 0xff | (lengthBytes[0] << 8) & 0xff00;
                            // A body that would not fit in 1024 bytes together with the header is
                            // still read and discarded, which keeps the stream aligned; an empty
                            // array is delivered. Example: 1020 + 8 = 1028.
                            if (layerLength + recvLen > 1024) {
                                readBody = false;
                                Logger.info("recvBuf 数据长度不够，需要: 1024" + recvLen);
                                readFully(socket.getInputStream(), new byte[layerLength], 0, layerLength);
                                recvLen = 0;
                            }
                        } else {
                            // With no trusted length, a single plain read takes whatever is
                            // available, up to 1016 bytes.
                            layerLength = 1024 - recvLen;
                        }
                        if (readBody) {
                            byte[] bodyBuf = new byte[layerLength];
                            // readFully is used when the length is known; the plain read may
                            // return fewer bytes, or -1 at end of stream, which leads to the
                            // teardown below.
                            recvLen = validPacket ? readFully(socket.getInputStream(), bodyBuf, 0, layerLength) : socket.getInputStream().read(bodyBuf, 0, layerLength);
                            if (recvLen > 0) {
                                byte[] responseData = new byte[headBuf.length + recvLen];
                                System.arraycopy(headBuf, 0, responseData, 0, headBuf.length);
                                System.arraycopy(bodyBuf, 0, responseData, headBuf.length, recvLen);
                                // The handler receives header plus body, and its output becomes
                                // the data delivered to the listener.
                                byte[] packetBytes = socket.packetHandler.handleTcpPacket(responseData, socket.device, socket, null);
                                if (packetBytes != null && packetBytes.length > 0) {
                                    System.arraycopy(packetBytes, 0, recvBuf, 0, packetBytes.length);
                                    recvLen = packetBytes.length;
                                } else {
                                    recvLen = 0;
                                }
                            } else {
                                Logger.info("receive len <= 0, socket = " + socket.hashCode());
                            }
                        }
                    }
                    // Any count of 0 or more, including 0, delivers a possibly empty array; only
                    // -1 tears the connection down.
                    if (recvLen >= 0) {
                        byte[] data = Arrays.copyOfRange(recvBuf, 0, recvLen);
                        Logger.debug("ReadData: " + ByteUtils3.toHexString(data));
                        if (DeviceSocket.this.listener != null) {
                            listener.onData(data);
                        }
                    } else {
                        Logger.debug("ReadData failed as read lent is -1,ip:" + ip);
                        // Same teardown as disconnect, except that onDisconnect is called before
                        // the listener is cleared; the loop then stops at its next check.
                        connecting = false;
                        connected = false;
                        if (DeviceSocket.this.socket != null) {
                            try {
                                DeviceSocket.this.socket.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        DeviceSocket.this.socket = null;
                        if (listener != null) {
                            listener.onDisconnect();
                        }
                        listener = null;
                    }
                } catch (SocketTimeoutException e) {
                    Logger.debug("ReadData: SocketTimeoutException" + e.getMessage());
                    // A read timeout keeps the connection: the loop pauses for 2 s and then reads
                    // again.
                    try {
                        TimeUnit.SECONDS.sleep(2L);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                } catch (IOException e2) {
                    Logger.debug("ReadData: IOException " + e2.getMessage());
                    connecting = false;
                    connected = false;
                    // Here socket is the DeviceSocket field, because the local variable declared
                    // in the try block is out of scope.
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    socket = null;

                    if (listener != null) {
                        listener.onDisconnect();
                    }
                    listener = null;
                }
            }

        }
    }
}
