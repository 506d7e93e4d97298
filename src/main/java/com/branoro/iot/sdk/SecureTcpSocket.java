/*
 * Socket whose connect step looks up the Device2 for the remote IP and prepares the session
 * according to its flags. Encrypted devices need SdkFlags.enabled, encryptType 1 asks
 * TcpKeyManager for this socket's key, and other types are refused. close drops that per-socket
 * key. Both counters wrap modulo 65535, and PacketHandler.handleTcpPacket reads and updates
 * recvCount for its replay check.
 */
package com.branoro.iot.sdk;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * 对Tcp通讯相应的key值协商，发送和接收的数据包处理，
 * 以及是否对发送数据加密，对接收数据解密的处理
 */
public final class SecureTcpSocket extends Socket {
    /* 用于发送，接收的数据包处理 */ public PacketHandler packetHandler;
    /* 用于加密密钥 */ private TcpKeyManager keyManager;
    /* sendCount 通讯次数，和sendCount对通讯数据完整性的验证 */ public int sendCount;
    /* recvCount 通讯次数，和recvCount对通讯数据完整性的验证 */ public int recvCount;
    public Device2 device;
    private DeviceManager2 deviceManager; // deviceManager 持有device

    /* sessionReady 是否会话准备好，连接处理完成后设置为true */ private volatile boolean sessionReady = false;

    public SecureTcpSocket() {
        packetHandler = new PacketHandler();
        keyManager = TcpKeyManager.getInstance();
        deviceManager = DeviceManager2.getInstance();
    }

    public final boolean sstConnect(SocketAddress remoteAddr, int timeout) throws IOException {
        boolean isConnected = false;
        setSessionReady(false);
        // super.connect throws if the connection fails; after it, a missing device record fails
        // with 115.
        super.connect(remoteAddr, timeout);
        if (!isConnected()) {
            Logger.debug("连接失败");
        } else {//连接成功
            String ip = ((InetSocketAddress) remoteAddr).getAddress().getHostAddress();
            device = deviceManager.findByIp(ip);
            Logger.info("ssttrace", "sstConnect deviceIp:" + ip + " Device:" + device);
            if (device == null) {
                throw new SdkException(115);
            }
            Logger.info("ssttrace", "sstConnect isLegacy:" + device.encrypted + " status:" + device.encryptType);
            if (device.encrypted) {
                // Devices flagged encrypted become ready without key work only when
                // SdkFlags.enabled is set; otherwise the connect fails with 401.
                if (SdkFlags.enabled) {
                    setSessionReady(true);
                    isConnected = isConnected();
                } else {
                    throw new SdkException(401);
                }
            } else {
                switch (device.encryptType) {
                    case 0:
                        break;
                    case 1:
                        Logger.debug("Before KeyManager.getKeyByTcpSocket, socket = " + this.hashCode());
                        // The returned key is not kept here; handleTcpPacket fetches it again from
                        // TcpKeyManager by socket.
                        keyManager.getKeyByTcpSocket(this);
                        Logger.debug("End KeyManager.getKeyByTcpSocket, socket = " + this.hashCode());
                        break;
                    // encryptType values other than 0 and 1 fail with 400 before the session is
                    // marked ready.
                    default:
                        throw new SdkException(400);
                }
                setSessionReady(true);
                isConnected = isConnected();
            }
        }
        return isConnected;
    }

    @Override
    public final void close() throws IOException {
        // Removes this socket's key from TcpKeyManager and resets sessionReady before the
        // underlying close.
        keyManager.clearTcpKeyBySocket(this);
        sessionReady = false;
        super.close();
    }

    public final synchronized void setSendCount(int sendCount) {
        Logger.debug("socket = " + this.hashCode() + ". setSendCount = " + sendCount);
        // Keeps the value in 0 to 65534, so 65535 wraps to 0.
        this.sendCount = sendCount % 65535;
    }

    private synchronized void setSessionReady(boolean sessionReady) {
        this.sessionReady = sessionReady;
    }

    public final synchronized void setRecvCount(int recvCount) {
        this.recvCount = recvCount % 65535;
    }
}
