/*
 * Decodes a device's discovery reply from a packet payload into fields such as IP, port, serial,
 * SSID, type, MAC, protocol version and random code. The layout is a fixed 40-byte head, then a
 * length-prefixed SSID, then fixed-width fields whose offsets all shift by the SSID length. Fields
 * are filled in order, and parsing stops at the first field the data is too short for. A short
 * reply therefore yields a partly filled object rather than null.
 */
package com.branoro.iot.sdk;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Arrays;

public final class DeviceScanResult extends ResultParser implements Serializable {

    public byte[] deviceMAC;
    public String deviceIP;
    public int devicePort;
    public String deviceSN;
    public String deviceID;
    public String deviceSSID;
    public byte deviceType;
    public short deviceSubType;
    public String protocolVersion;
    /**
     * Stays -1 until the flag byte is present, then holds 0 or 1.
     */
    private int flags;
    private int flagNibble;
    private byte[] extraBytesA;
    public int udpVersion;
    private byte extraByte;
    private byte[] extraBytesB;
    private int extraShort;
    private boolean flagEnabled;
    private int statusA;
    private int statusB;

    public String randomCode;
    private byte[] extraTail;


    public DeviceScanResult() {
        this.flags = -1;
        this.flagNibble = 0;
        this.udpVersion = 0;
    }

    @Override
    public final ResultParser parse(Packet packet) {
        return fromBytes(packet.payload);
    }

    /**
     * Returns null only for null data. Any other input gives a result, even one whose fields are
     * all still at their defaults.
     */
    public static DeviceScanResult fromBytes(byte[] data) {
        if (data == null) {
            return null;
        }

        DeviceScanResult scanResult = new DeviceScanResult();
        try {
            int total = data.length;
            if (total >= 4) {
                // The four address bytes are stored last octet first, so bytes 20, 1, 168, 192
                // give 192.168.1.20.
                byte[] ipAdddr = new byte[]{data[3], data[2], data[1], data[0]};
                InetAddress ipAddrress = InetAddress.getByAddress(ipAdddr);
                scanResult.deviceIP = ipAddrress.getHostAddress();
            }

            if (total >= 8) {
                scanResult.devicePort = ByteUtils3.bytesToInt(Arrays.copyOfRange(data, 4, 8));
            }

            // The serial occupies bytes 8 to 39. It is decoded with the default charset and keeps
            // any zero padding.
            if (total >= 40) {
                byte[] sn = Arrays.copyOfRange(data, 8, 40);
                scanResult.deviceSN = new String(sn);
            }

            // Byte 40 gives the SSID length n, read as a signed byte. Every later offset adds n:
            // with a 4-byte SSID the flag byte is at 45 and the MAC at 67 to 72.
            int nameLength = total >= 41 ? data[40] : 0;
            if (total >= 41 + nameLength) {
                byte[] name = Arrays.copyOfRange(data, 41, 41 + nameLength);
                scanResult.deviceSSID = new String(name);
            }

            if (total >= 42 + nameLength) {
                // Bit 4 of the flag byte becomes flags and the low nibble becomes flagNibble, so
                // 0x13 gives 1 and 3.
                scanResult.flags = data[41 + nameLength] >> 4 & 1;
                scanResult.flagNibble = data[41 + nameLength] & 15;
                if (total >= 45 + nameLength) {
                    scanResult.extraBytesA = Arrays.copyOfRange(data, 42 + nameLength, 45 + nameLength);
                    if (total >= 49 + nameLength) {
                        scanResult.udpVersion = ByteUtils3.bytesToInt(Arrays.copyOfRange(data, 45 + nameLength, 49 + nameLength));
                        if (total >= 50 + nameLength) {
                            scanResult.extraByte = data[49 + nameLength];
                            if (total >= 53 + nameLength) {
                                scanResult.extraBytesB = Arrays.copyOfRange(data, 50 + nameLength, 53 + nameLength);
                                if (total >= 55 + nameLength) {
                                    // Only two bytes carry this value; the upper two bytes passed
                                    // to bytesToInt are zero.
                                    scanResult.extraShort = ByteUtils3.bytesToInt(new byte[]{data[53 + nameLength], data[54 + nameLength], 0, 0});
                                    if (total >= 57 + nameLength) {
                                        // The byte after deviceType and the four bytes after
                                        // deviceSubType are never read, though the length checks
                                        // still require them.
                                        scanResult.deviceType = data[55 + nameLength];
                                        if (total >= 63 + nameLength) {
                                            scanResult.deviceSubType = ByteUtils3.bytesToShort(new byte[]{data[57 + nameLength], data[58 + nameLength]});
                                            if (total >= 69 + nameLength) {
                                                scanResult.deviceMAC = Arrays.copyOfRange(data, 63 + nameLength, 69 + nameLength);
                                                if (total >= 75 + nameLength) {
                                                    scanResult.protocolVersion = ByteUtils3.toVersionString(Arrays.copyOfRange(data, 69 + nameLength, 75 + nameLength));
                                                    if (total >= 76 + nameLength) {
                                                        // Only a byte equal to 1 counts as enabled.
                                                        scanResult.flagEnabled = data[75 + nameLength] == 1;
                                                        if (total >= 78 + nameLength) {
                                                            scanResult.statusA = data[76 + nameLength];
                                                            scanResult.statusB = data[77 + nameLength];
                                                            if (total >= 94 + nameLength) {
                                                                // The 16 bytes at 78+n become a hex string.
                                                                scanResult.randomCode = ByteUtils3.bytesToHex(Arrays.copyOfRange(data, 78 + nameLength, 94 + nameLength));
                                                                if (total >= 98 + nameLength) {
                                                                    scanResult.extraTail = Arrays.copyOfRange(data, 94 + nameLength, 98 + nameLength);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is printed and the fields parsed so far are kept. For example, a
            // negative SSID length makes copyOfRange throw.
            e.printStackTrace();
        }
        return scanResult;
    }

    @Override
    public String toString() {
        return "DeviceScanResult{, deviceSN=\'" + this.deviceSN + '\'' + ", deviceID=\'" + this.deviceID + '\'' + ", deviceSSID=\'" + this.deviceSSID + '\'' + ", deviceType=" + this.deviceType + ", deviceSubType=" + this.deviceSubType + ", protocolVersion=" + this.protocolVersion + ", deviceMAC=\'" + ByteUtils3.bytesToHex(this.deviceMAC) + '\'' + ", udpVersion=\'" + this.udpVersion + '\'' + ", randomCode=\'" + this.randomCode + '\'' + ", deviceIP=" + this.deviceIP + ", devicePort=" + this.devicePort + "} " + super.toString();
    }
}
