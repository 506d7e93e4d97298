/*
 * Serializes a key, device name, SSID and MAC into one length-prefixed buffer. The layout is 16
 * key bytes, then a count byte and the UTF-8 name, a count byte and the SSID, and a count byte of
 * 6 or 0 followed by the MAC bytes. A null or empty string adds a zero count and no data.
 */
package com.branoro.iot.sdk;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public class DeviceInfoMessage extends Message2 {

    private static final String TAG = DeviceInfoMessage.class.getSimpleName();
    private String deviceName;
    private String ssid;
    private String mac;
    private byte[] key;

    public DeviceInfoMessage(String name, String ssid, String mac, byte[] key) {
        this.deviceName = name;
        this.ssid = ssid;
        this.mac = mac;
        this.key = key;
    }

    /**
     * Returns null only if UTF-8 is unsupported. The key must hold at least 16 bytes, and only the
     * first 16 are used.
     */
    public final byte[] toBytes() {
        byte[] buf = null;
        byte[] nameBytes = null;
        int namelen = 0;
        if (!TextUtils.isEmpty(this.deviceName)) {
            try {
                nameBytes = this.deviceName.getBytes("UTF-8");
                namelen = nameBytes.length;
            } catch (UnsupportedEncodingException e) {
                Logger.d(TAG, e.getMessage());
                return buf;
            }
        }

        // The SSID bytes come from the default charset and the length counts those bytes.
        byte[] ssidBytes = TextUtils.isEmpty(this.ssid) ? null : this.ssid.getBytes();
        int ssidlen = ssidBytes == null ? 0 : ssidBytes.length;
        int maclen = TextUtils.isEmpty(this.mac) ? 0 : 6;
        // For name "Lamp", SSID "Home" and a MAC, the size is 16+1+4+1+4+1+6 = 33 bytes.
        buf = new byte[16 + 1 + namelen + 1 + ssidlen + 1 + maclen];
        int position = 0;
        System.arraycopy(this.key, 0, buf, position, 16);
        position += 16;
        // Each count is stored in one byte, so lengths over 255 wrap.
        buf[position++] = (byte) namelen;
        if (namelen > 0) {
            System.arraycopy(nameBytes, 0, buf, position, namelen);
            position += namelen;
        }

        buf[position++] = (byte) ssidlen;
        if (ssidlen > 0) {
            System.arraycopy(ssidBytes, 0, buf, position, ssidlen);
            position += ssidlen;
        }

        buf[position++] = (byte) maclen;
        if (maclen > 0) {
            System.arraycopy(ByteUtils3.macToBytes(this.mac), 0, buf, position, 6);
        }
        return buf;
    }

}
