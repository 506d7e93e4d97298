/*
 * Encodes a serial number and a MAC into a fixed 38-byte buffer. The serial goes in bytes 0 to 31
 * and six MAC bytes from a hex string go in bytes 32 to 37. A region stays zero when its string is
 * null or empty.
 */
package com.branoro.iot.sdk;

public final class DeviceIdentityMessage extends Message2 {
    private String serialNumber;
    private String mac;

    public DeviceIdentityMessage(String serialNumber, String mac) {
        this.serialNumber = serialNumber;
        this.mac = mac;
    }

    public final byte[] toBytes() {
        byte[] buf = new byte[38];
        if (this.serialNumber != null && this.serialNumber.length() > 0) {
            // The serial's default-charset bytes must number at least 32, and only the first 32
            // are kept.
            System.arraycopy(this.serialNumber.getBytes(), 0, buf, 0, 32);
        }

        if (this.mac != null && this.mac.length() > 0) {
            System.arraycopy(ByteUtils3.hexToBytes(this.mac), 0, buf, 32, 6);
        }

        return buf;
    }
}
