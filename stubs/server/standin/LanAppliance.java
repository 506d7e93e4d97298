/*
 * Stand-in for an appliance's Wi-Fi module on the local network (a device, not rebuilt): answers the
 * UDP 6445 discovery broadcast in the plain (legacy) mode and speaks 5A5A frames over TCP: the
 * heartbeat, the set-up commands 0x43/0x20/0x68/0x81/0x70 and the 0x20 data frames, which it hands
 * to an Appliance. Runs on a loopback address: the one the phone's scan broadcast goes to, so that runs
 * side by side do not see each other's appliances. Not part of the app.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class LanAppliance {

    public static final int SCAN_PORT = 6445;

    public final Appliance appliance;
    public final String sn;
    public volatile long deviceId;
    public final byte type;
    /** The SSID the module shows: its own access point's until it joins a router. */
    public volatile String ssid;
    /** 2 for the third-generation set-up (0x70), else 0. */
    public volatile int udpVersion;
    /** The router's password: a 0x68 set-up with another one is answered with an error. Null accepts any. */
    public volatile String routerPassword;
    /** What the last set-up (0x68 or 0x70) wrote: the router's SSID and password. */
    public volatile String joinedSsid;
    public volatile String joinedPassword;
    /** The last 0x20 data the phone sent. */
    public volatile byte[] lastData;

    private InetAddress host;
    private DatagramSocket udp;
    private ServerSocket tcp;
    private volatile boolean running;

    public LanAppliance(Appliance appliance, String sn, long deviceId, byte type, String ssid) {
        this.appliance = appliance;
        this.sn = sn;
        this.deviceId = deviceId;
        this.type = type;
        this.ssid = ssid;
    }

    /** Listens on host (a 127.x.y.z address) for the scan on UDP 6445 and for the phone on TCP. */
    public LanAppliance start(InetAddress host) throws IOException {
        this.host = host;
        udp = new DatagramSocket(null);
        udp.setReuseAddress(true);
        udp.bind(new InetSocketAddress(host, SCAN_PORT));
        tcp = new ServerSocket(0, 8, host);
        running = true;
        thread("LanAppliance-udp", this::serveScans);
        thread("LanAppliance-tcp", this::acceptConnections);
        return this;
    }

    public void stop() {
        running = false;
        udp.close();
        try {
            tcp.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    public int tcpPort() {
        return tcp.getLocalPort();
    }

    private static void thread(String name, Runnable body) {
        Thread t = new Thread(body, name);
        t.setDaemon(true);
        t.start();
    }

    private void serveScans() {
        byte[] buffer = new byte[1024];
        while (running) {
            try {
                DatagramPacket in = new DatagramPacket(buffer, buffer.length);
                udp.receive(in);
                byte[] data = Arrays.copyOf(in.getData(), in.getLength());
                if (isFrame(data) && command(data) == 0x0092) {
                    byte[] reply = frame(0x807A, 0, scanReply());
                    udp.send(new DatagramPacket(reply, reply.length, in.getAddress(), in.getPort()));
                }
            } catch (IOException e) {
                // closed or a bad datagram
            }
        }
    }

    /** The discovery reply's body, little-endian, laid out as the scan result parser reads it. */
    byte[] scanReply() {
        byte[] name = ssid.getBytes(StandardCharsets.US_ASCII);
        int n = name.length;
        byte[] body = new byte[98 + n];
        byte[] ip = host.getAddress();
        for (int i = 0; i < 4; i++) {
            body[i] = ip[3 - i];
        }
        putLe(body, 4, 4, tcpPort());
        byte[] serial = Arrays.copyOf(sn.getBytes(StandardCharsets.US_ASCII), 32);
        System.arraycopy(serial, 0, body, 8, 32);
        body[40] = (byte) n;
        System.arraycopy(name, 0, body, 41, n);
        putLe(body, 45 + n, 4, udpVersion);
        body[55 + n] = type;
        for (int i = 0; i < 6; i++) {
            body[63 + n + i] = (byte) (0x10 + i);
            body[69 + n + i] = (byte) (i + 1);
        }
        for (int i = 0; i < 16; i++) {
            body[78 + n + i] = (byte) i;
        }
        return body;
    }

    private void acceptConnections() {
        while (running) {
            try {
                Socket socket = tcp.accept();
                thread("LanAppliance-conn", () -> serve(socket));
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            byte[] header = new byte[6];
            while (running) {
                readFully(in, header, 6);
                int length = (int) getLe(header, 4, 2);
                byte[] data = Arrays.copyOf(header, Math.max(length, 6));
                readFully(in, data, 6, length - 6);
                byte[] reply = answer(data);
                if (reply != null) {
                    out.write(reply);
                    out.flush();
                }
                if (command(data) == 0x0081) {
                    return;
                }
            }
        } catch (IOException e) {
            // the phone closed the connection
        }
    }

    /** The frame that answers one frame from the phone, or null when none is due. */
    byte[] answer(byte[] request) {
        int command = command(request);
        int session = (int) getLe(request, 8, 4);
        byte[] payload = Arrays.copyOfRange(request, 40, request.length);
        byte[] body;
        switch (command) {
            case 0x007B:
                body = new byte[]{0};
                break;
            case 0x0020:
                lastData = payload;
                body = appliance == null ? null : appliance.answer(payload);
                break;
            case 0x0043:
                byte[] id = Arrays.copyOfRange(payload, 32, 38);
                deviceId = getLe(id, 0, 6);
                body = id;
                break;
            case 0x0068:
                int ssidLength = payload[1] & 0xFF;
                joinedSsid = new String(payload, 3, ssidLength, StandardCharsets.UTF_8);
                joinedPassword = new String(payload, 3 + ssidLength, payload[2] & 0xFF, StandardCharsets.UTF_8);
                boolean accepted = routerPassword == null || routerPassword.equals(joinedPassword);
                body = accepted ? new byte[]{0, 0} : new byte[]{1, 3};
                break;
            case 0x0070:
                int at = 16;
                int length = payload[at++] & 0xFF;
                joinedSsid = new String(payload, at, length, StandardCharsets.UTF_8);
                at += length;
                length = payload[at++] & 0xFF;
                joinedPassword = new String(payload, at, length, StandardCharsets.UTF_8);
                body = new byte[]{0};
                break;
            case 0x0081:
                ssid = joinedSsid == null ? ssid : joinedSsid;
                body = new byte[]{0};
                break;
            default:
                body = null;
        }
        return body == null ? null : frame(command | 0x8000, session, body);
    }

    /** A 5A5A frame: 40-byte header (length at 4, command at 6, session at 8, device id at 20), then the body. */
    byte[] frame(int command, int session, byte[] body) {
        byte[] data = new byte[40 + body.length];
        data[0] = 0x5A;
        data[1] = 0x5A;
        data[2] = 1;
        putLe(data, 4, 2, data.length);
        putLe(data, 6, 2, command);
        putLe(data, 8, 4, session);
        putLe(data, 20, 6, deviceId);
        System.arraycopy(body, 0, data, 40, body.length);
        return data;
    }

    private static boolean isFrame(byte[] data) {
        return data.length >= 40 && data[0] == 0x5A && data[1] == 0x5A;
    }

    private static int command(byte[] data) {
        return (int) getLe(data, 6, 2);
    }

    private static void putLe(byte[] data, int offset, int count, long value) {
        for (int i = 0; i < count; i++) {
            data[offset + i] = (byte) (value >>> (8 * i));
        }
    }

    private static long getLe(byte[] data, int offset, int count) {
        long value = 0;
        for (int i = count - 1; i >= 0; i--) {
            value = value << 8 | (data[offset + i] & 0xFF);
        }
        return value;
    }

    private static void readFully(InputStream in, byte[] buffer, int count) throws IOException {
        readFully(in, buffer, 0, count);
    }

    private static void readFully(InputStream in, byte[] buffer, int offset, int count) throws IOException {
        int done = 0;
        while (done < count) {
            int read = in.read(buffer, offset + done, count - done);
            if (read < 0) {
                throw new IOException("closed");
            }
            done += read;
        }
    }
}
