/*
 * Parses a reply packet into a new instance whose value and errorCode are the first two payload
 * bytes. A null or empty payload yields null.
 */
package com.branoro.iot.sdk;

public class WifiConfigResponse extends ResultParser {
    public byte value;
    public byte errorCode;

    @Override
    public final ResultParser parse(Packet frame) {
        WifiConfigResponse result = null;
        byte[] payload = frame.payload;
        if (payload != null && payload.length != 0) {
            result = new WifiConfigResponse();
            result.value = payload[0];
            result.errorCode = payload[1];
        }
        return result;
    }
}
