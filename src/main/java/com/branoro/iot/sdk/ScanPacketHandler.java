/*
 * Turns each UDP datagram from the scan ports into a DeviceScanResult. It decodes the packet,
 * keeps scan replies and sets the device id from the packet header. It then records the device
 * with DeviceManager, fills a missing type from the SSID and notifies every listener on the
 * DeviceScanner it was built with.
 */
package com.branoro.iot.sdk;

import java.net.DatagramPacket;

final class ScanPacketHandler implements BroadcastManager.PacketListener {

    final DeviceScanner scanner;

    ScanPacketHandler(DeviceScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void onPacket(DatagramPacket datagramPacket) {

        // getData returns the whole receive buffer, so bytes past getLength() reach Packet.decode
        // too.
        final byte[] payload = datagramPacket.getData();

        Logger.log("Receive device scan broadcast response");

        Packet received = Packet.decode(payload);

        if (received != null) {

            // Command 0x0092, the one sendScanBroadcast sends, is skipped; only 0x807a, 0x8092 and
            // 0x007a are parsed.
            if (received.command != (short) 0x0092) {

                if (received.command == (short) 0x807a
                        || received.command == (short) 0x8092
                        || received.command == 0x007a) {

                    Logger.log(ByteUtils3.bytesToHex(received.payload));

                    final DeviceScanResult result = DeviceScanResult.fromBytes(received.payload);

                    if (result != null) {


                        String idHex = ByteUtils3.bytesToHex(received.deviceId);

                        // Taken from the packet header, not the payload, and replaces whatever
                        // fromBytes set.
                        result.deviceID = (ByteUtils3.formatDeviceId(idHex));

                        // A 12-character id goes through formatDeviceId a second time before
                        // DeviceManager records it with the MAC in hex, the IP and the SN.
                        DeviceManager.getInstance().updateDevice(
                                (result.deviceID.length() == 12) ? ByteUtils3.formatDeviceId(result.deviceID) : result.deviceID,
                                ByteUtils3.bytesToHex(result.deviceMAC),
                                result.deviceIP,
                                result.deviceSN);

                        // Type 0 with an SSID longer than 8 characters falls back to the type
                        // parsed from the SSID. For example, a parsed "0x1A" is stripped to "1A"
                        // and its first decoded byte becomes the type.
                        if (result.deviceType == 0x00 && result.deviceSSID != null && result.deviceSSID.length() > 8) {

                            String temp = SsidUtil.parseSsidDeviceType(result.deviceSSID);

                            if (temp != null) {

                                byte[] type = ByteUtils3.hexToBytes(temp.replace("0x", ""));

                                if (type != null) {
                                    result.deviceType = type[0];
                                }
                            }


                        }

                        Logger.log(result.toString());

                        // Listeners run synchronously, one after another, on the thread that
                        // delivered the packet.
                        for (DeviceScanner.DeviceListener listener : scanner.listeners) {
                            listener.onDeviceFound(result);
                        }
                    }

                }

            }

        }

    }

}
