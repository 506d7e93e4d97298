/*
 * Receives a file over UDP on the given socket and writes it to out. It owns both and closes them
 * when the transfer ends, fails, or goes ten seconds without a packet.
 */
package com.branoro.iot.sdk;

import java.io.DataOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Takes a file from a TFTP client (RFC 1350, octet mode) after the write request was
 * acknowledged: writes each DATA block and acknowledges it, until a block under 512 bytes.
 */
final class TftpReceiver extends Thread {

    private final InetAddress address;
    private final int port;
    private final DataOutputStream out;
    private final DatagramSocket socket;

    TftpReceiver(InetAddress address, int port, DataOutputStream out, DatagramSocket socket) {
        this.address = address;
        this.port = port;
        this.out = out;
        this.socket = socket;
    }

    @Override
    public void run() {
        try {
            socket.setSoTimeout(10000);
            int expected = 1;
            // 516 bytes: a 4-byte opcode and block header plus up to 512 data bytes.
            byte[] buffer = new byte[516];
            while (true) {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                // Opcode 3 is DATA; any other packet ends the transfer.
                if (buffer[1] != 3) {
                    break;
                }
                int block = (buffer[2] & 0xFF) << 8 | (buffer[3] & 0xFF);
                // Only the next block is written. A repeated block is acknowledged again but not
                // written twice, and the & 0xFFFF keeps the match working after the 16-bit block
                // number wraps.
                if (block == (expected & 0xFFFF)) {
                    out.write(buffer, 4, packet.getLength() - 4);
                    expected++;
                }
                socket.send(new DatagramPacket(new byte[]{0, 4, buffer[2], buffer[3]}, 4, address, port));
                // A block shorter than 516 bytes that has already been written is the last one.
                if (block == ((expected - 1) & 0xFFFF) && packet.getLength() < 516) {
                    break;
                }
            }
        } catch (Exception e) {
            Logger.warn(TftpMessage.TAG, e.toString());
        } finally {
            try {
                out.close();
            } catch (Exception ignored) {
                // closing a finished file
            }
            socket.close();
        }
    }
}
