/*
 * Parses a reply packet into a new instance whose deviceId is the whole payload as ByteUtils3 hex
 * text. A null or empty payload yields null.
 */
package com.branoro.iot.sdk;

public class WriteDeviceIdResponse extends ResultParser {

    public String deviceId;

    @Override
    public final ResultParser parse(Packet frame) {
        WriteDeviceIdResponse result = null;
        byte[] payload = frame.payload;
        if (payload != null && payload.length != 0) {
            result = new WriteDeviceIdResponse();
            result.deviceId = ByteUtils3.toHexString(payload);
        }
        return result;
    }
}
