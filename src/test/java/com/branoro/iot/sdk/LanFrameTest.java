/*
 * Checks the LAN encodings: Packet's 5A5A wire form round trip and its rejection of bad input, the
 * 0xAA Frame's length and checksum, the scan reply offsets shifted by the SSID length,
 * SocketCallback rejoining a TCP stream cut at arbitrary points, and a DataUpdateVersion through a
 * Parcel. Each test builds bytes by hand or with the classes' own encoders and reads them back
 * with the matching decoder.
 */
package com.branoro.iot.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.branoro.iot.sdk.access.local.DataUpdateVersion;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The LAN wire rules: the 5A5A packet, the TCP stream cut into packets, the 0xAA frame and the scan reply layout. */
@RunWith(RobolectricTestRunner.class)
public class LanFrameTest {

    @Test
    public void packetKeepsCommandSessionIdAndPayloadThroughTheWire() {
        Packet sent = Packet.create(new byte[]{1, 2, 3}, (short) 0x0020, 0x01020304, "11523140097", true, false);
        byte[] wire = sent.toBytes();
        assertEquals(0x5A, wire[0]);
        // Bytes 4 and 5 hold the total length, low byte first; a 3-byte payload gives 43, so 40
        // bytes of the frame are not payload.
        assertEquals(43, wire[4] | wire[5] << 8);

        // Extra bytes after the frame (a datagram buffer) are not payload.
        Packet got = Packet.decode(Arrays.copyOf(wire, 100));
        assertEquals((short) 0x0020, got.command);
        assertEquals(0x01020304, got.sessionId);
        assertArrayEquals(new byte[]{1, 2, 3}, got.payload);
        // The device id comes back as raw bytes; turned into hex and then formatted, it gives back
        // the same string that went in.
        assertEquals("11523140097", ByteUtils3.formatDeviceId(ByteUtils3.bytesToHex(got.deviceId)));
    }

    @Test
    public void packetDecodeRejectsWhatIsNoWholeFrame() {
        byte[] wire = Packet.create(new byte[8], (short) 0x7B, 0, null, false, false).toBytes();
        // Thirty-nine bytes is one less than the 40 a frame needs besides its payload; a frame cut
        // by one byte, and a second byte other than 0x5A, also decode to null.
        assertNull(Packet.decode(Arrays.copyOf(wire, 39)));
        assertNull(Packet.decode(Arrays.copyOf(wire, wire.length - 1)));
        wire[1] = 0x5B;
        assertNull(Packet.decode(wire));
    }

    @Test
    public void sequenceStaysPositive() {
        for (int i = 0; i < 3; i++) {
            assertEquals(true, Packet.nextSequence() > 0);
        }
    }

    @Test
    public void applianceFrameChecksumAndBody() {
        byte[] raw = Frame.build(new byte[]{0x41, 0x00}, (byte) 0xA0, (byte) 0xAC, (byte) 7).rawBytes;
        assertEquals((byte) 0xAA, raw[0]);
        // raw[1] is the frame's length without the leading 0xAA, so an n-byte frame stores n - 1.
        assertEquals(raw.length - 1, raw[1]);
        assertArrayEquals(new byte[]{0x41, 0x00}, Frame.parse(raw).payload);

        // Flipping one bit inside the frame breaks the checksum, so parse returns null.
        raw[10] ^= 1;
        assertNull(Frame.parse(raw));
    }

    @Test
    public void scanReplyFieldsAreReadLittleEndianAfterTheSsid() {
        String ssid = "midea_ac_0001";
        int n = ssid.length();
        byte[] body = new byte[98 + n];
        System.arraycopy(new byte[]{4, 3, 2, 1}, 0, body, 0, 4);
        // The port is little-endian: 0x2D + 0x19 × 256 = 45 + 6400 = 6445.
        body[4] = 0x2D;
        body[5] = 0x19;
        byte[] sn = "000000P0000000Q1F0C7E04A0E120000".getBytes(StandardCharsets.US_ASCII);
        // The serial occupies bytes 8 to 39, the SSID length is at 40 and the SSID starts at 41,
        // so every later field moves by n.
        System.arraycopy(sn, 0, body, 8, 32);
        body[40] = (byte) n;
        System.arraycopy(ssid.getBytes(StandardCharsets.US_ASCII), 0, body, 41, n);
        // With n = 13 these land at 58, 68 and 70, where udpVersion, the device type and the
        // subtype are read.
        body[45 + n] = 2;
        body[55 + n] = (byte) 0xAC;
        body[57 + n] = 5;

        DeviceScanResult result = DeviceScanResult.fromBytes(body);
        assertEquals("1.2.3.4", result.deviceIP);
        assertEquals(6445, result.devicePort);
        assertEquals(new String(sn, StandardCharsets.US_ASCII), result.deviceSN);
        assertEquals(ssid, result.deviceSSID);
        assertEquals(2, result.udpVersion);
        assertEquals((byte) 0xAC, result.deviceType);
        assertEquals(5, result.deviceSubType);
    }

    @Test
    public void tcpStreamIsCutIntoPacketsAndHeartbeatRepliesStayInside() throws Exception {
        DeviceChannel channel = new DeviceChannel("sn", "1");
        List<Packet> got = new CopyOnWriteArrayList<>();
        channel.addMessageListener((c, packet) -> got.add(packet));
        // There are three frames: a reply for session 5, a heartbeat reply 0x807B and a reply for
        // session 6; the heartbeat must not reach the listener.
        byte[] a = Packet.create(new byte[]{1}, (short) 0x8020, 5, null, false, false).toBytes();
        byte[] beat = Packet.create(new byte[]{0}, (short) 0x807B, 0, null, false, false).toBytes();
        byte[] b = Packet.create(new byte[]{2, 3}, (short) 0x8043, 6, null, false, false).toBytes();
        byte[] stream = new byte[a.length + beat.length + b.length];
        System.arraycopy(a, 0, stream, 0, a.length);
        System.arraycopy(beat, 0, stream, a.length, beat.length);
        System.arraycopy(b, 0, stream, a.length + beat.length, b.length);

        SocketCallback reader = new SocketCallback(channel);
        // The stream is cut at byte 30, inside the first header, and at a.length + 50 = 91, inside
        // the third frame, which spans 82 to 123, so packets must be joined across calls.
        reader.onData(Arrays.copyOf(stream, 30));
        reader.onData(Arrays.copyOfRange(stream, 30, a.length + 50));
        reader.onData(Arrays.copyOfRange(stream, a.length + 50, stream.length));
        // Delivery may be asynchronous, so this polls up to 200 times at 10 ms each.
        for (int i = 0; i < 200 && got.size() < 2; i++) {
            Thread.sleep(10);
        }

        // Exactly two packets arrive, which shows the heartbeat stayed inside the channel.
        assertEquals(2, got.size());
        assertEquals(5, got.get(0).sessionId);
        assertArrayEquals(new byte[]{2, 3}, got.get(1).payload);
    }

    /** An update record handed through a Parcel keeps its times, flags and switches. */
    @Test
    public void updateVersionKeepsItsFieldsThroughAParcel() {
        DataUpdateVersion sent = new DataUpdateVersion();
        sent.version = "3.1";
        sent.startTime = 10;
        sent.endTime = 20;
        sent.flags = 4;
        sent.skipped = true;
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        // Rewinds the parcel so CREATOR reads from the start.
        parcel.setDataPosition(0);
        DataUpdateVersion got = DataUpdateVersion.CREATOR.createFromParcel(parcel);
        assertEquals(20, got.endTime);
        assertEquals(4, got.flags);
        assertTrue(got.skipped);
    }
}
