/*
 * Serves one TFTP request for a DeviceConfigurator as a Runnable. It binds UDP port 6999, waits
 * for one packet and wraps it in a TftpMessage with the configurator's filePath and a
 * TftpStatusListener. It then checks the mode, the path and the opcode. A read of an existing file
 * goes to a TftpSender and a write of a new file goes to a TftpReceiver, and every refusal answers
 * with a TFTP error packet. The listening socket is closed after this one request is handled.
 */
package com.branoro.iot.sdk;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

final class TftpRequestHandler implements Runnable {

    final DeviceConfigurator owner;

    TftpRequestHandler(DeviceConfigurator configurator) {
        owner = configurator;
    }

    @Override
    public final void run() {
        try {
            DatagramSocket serverSocket = new DatagramSocket(6999);
            // 516 bytes is the largest TFTP packet, a 4-byte header plus 512 data bytes; a longer
            // datagram is cut to this size.
            byte[] buffer = new byte[516];
            DatagramPacket requestPacket = new DatagramPacket(buffer, buffer.length);
            serverSocket.receive(requestPacket);
            requestPacket.getData();
            TftpMessage message = new TftpMessage(requestPacket, owner.filePath, new TftpStatusListener(this));
            Logger.warn(TftpMessage.TAG, "\u56fa\u4ef6\u5347\u7ea7\u8fc7\u7a0b\u4e2d:...");
            int port = message.packet.getPort();
            InetAddress address = message.packet.getAddress();
            try {
                // Replies leave from a new socket on a port the system picks, since TFTP runs each
                // transfer on its own port, which leaves 6999 only for the first request.
                DatagramSocket replySocket = new DatagramSocket();
                byte[] requestData = message.packet.getData();
                String path = TftpMessage.readCStringSlow(requestData);
                if (message.fileName != null && !message.fileName.isEmpty()) {
                    // A non-empty fileName serves as base directory: a request for "fw.bin" with
                    // fileName "/data/x" becomes "/data/x/fw.bin".
                    path = message.fileName + "/" + path;
                }
                Logger.debug(TftpMessage.TAG, "receive tftp client request: " + path);
                // The string compared with "octet" must match exactly, case included, so "OCTET"
                // is refused; this check comes before the path and opcode checks.
                if (!TftpMessage.readCString2(requestData).equals("octet")) {
                    byte[] errorData = TftpMessage.buildRequest(0, "Mode other than octet.");
                    DatagramPacket errorPacket = new DatagramPacket(errorData, 516, address, port);
                    replySocket.send(errorPacket);
                    Logger.warn(TftpMessage.TAG, "wrong mode,must be octet mode");
                    // Only this refusal and the file-not-found case report a status through the
                    // message; the other error replies report none.
                    message.notifyResult(2);
                } else if (!isWithinBase(message.fileName, path)) {
                    byte[] errorData = TftpMessage.buildRequest(2, "Access violation.");
                    DatagramPacket errorPacket = new DatagramPacket(errorData, 516, address, port);
                    replySocket.send(errorPacket);
                    Logger.warn(TftpMessage.TAG, "Access violation for " + path);
                } else if (requestData[0] == 0 && requestData[1] == 1) {
                    // opcode 1: read request
                    Logger.warn(TftpMessage.TAG, "receive a read requeset");
                    try {
                        File file = new File(path);
                        if (!file.exists()) {
                            byte[] errorData = TftpMessage.buildRequest(1, "File not found.");
                            DatagramPacket errorPacket = new DatagramPacket(errorData, 516, address, port);
                            replySocket.send(errorPacket);
                            Logger.warn(TftpMessage.TAG, "File not found for " + path);
                            message.notifyResult(3);
                        } else {
                            Logger.warn(TftpMessage.TAG, "\u56fa\u4ef6\u5347\u7ea7\u8fc7\u7a0b\u4e2d:TftpSender... ip&port:" + address + ":" + port + " " + path);
                            // The sender gets the message's listener, so its progress reaches the
                            // configurator through TftpStatusListener, while this thread goes on
                            // to close the listening socket.
                            TftpSender sender = new TftpSender(message.listener, address, port, path, replySocket);
                            sender.start();
                        }
                    } catch (Exception readError) {
                        Logger.warn(TftpMessage.TAG, Log.getStackTraceString(readError));
                    }
                } else if (requestData[0] == 0 && requestData[1] == 2) {
                    // opcode 2: write request
                    File file = new File(path);
                    if (file.exists()) {
                        byte[] errorData = TftpMessage.buildRequest(6, "File already exists.");
                        DatagramPacket errorPacket = new DatagramPacket(errorData, 516, message.packet.getAddress(), message.packet.getPort());
                        replySocket.send(errorPacket);
                        Logger.warn(TftpMessage.TAG, "File alread exists :  " + path);
                    } else {
                        // Because existing files are refused, a write never overwrites; the stream
                        // is passed to the receiver and not closed here.
                        DataOutputStream dataOutputStream = new DataOutputStream(new FileOutputStream(path));
                        // ACK for block 0
                        byte[] ackData = new byte[]{0, 4, 0, 0};
                        Logger.warn(TftpMessage.TAG, "\u56fa\u4ef6\u5347\u7ea7\u8fc7\u7a0b\u4e2d:TftpReceiver...4 ip&port:" + address + ":" + port);
                        message.receivedPacket = new DatagramPacket(ackData, ackData.length, address, port);
                        replySocket.send(message.receivedPacket);
                        TftpReceiver receiver = new TftpReceiver(address, port, dataOutputStream, replySocket);
                        receiver.start();
                    }
                } else {
                    byte[] errorData = TftpMessage.buildRequest(0, "First packet must be RRQ or WRQ.");
                    DatagramPacket errorPacket = new DatagramPacket(errorData, 516, address, port);
                    replySocket.send(errorPacket);
                    Logger.warn(TftpMessage.TAG, "First packet must be RRQ or WRQ.");
                }
            } catch (Exception requestError) {
                Logger.warn(TftpMessage.TAG, Log.getStackTraceString(requestError));
            }
            serverSocket.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and links, so "/data/x/../y" is refused for
     * base "/data/x". The separator is appended first so that base "/data/x" does not accept
     * "/data/xy/f", and a path equal to the base is refused. A null or empty base allows any path,
     * and an IOException ends the request in the surrounding catch.
     */
    private static boolean isWithinBase(String base, String path) throws IOException {
        if (base == null || base.isEmpty()) {
            return true;
        }
        String basePath = new File(base).getCanonicalPath();
        String targetPath = new File(path).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }
}
