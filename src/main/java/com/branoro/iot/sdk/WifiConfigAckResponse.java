/*
 * Parses a reply packet into a new instance holding the first payload byte as status. A null or
 * empty payload yields null.
 */
package com.branoro.iot.sdk;

public class WifiConfigAckResponse extends ResultParser {

    private byte status;

    @Override
    public final ResultParser parse(Packet frame) {
        WifiConfigAckResponse result = null;
        byte[] payload = frame.payload;
        if (payload != null && payload.length != 0) {
            result = new WifiConfigAckResponse();
            result.status = payload[0];
        }
        return result;
    }
}
