package com.branoro.iot.sdk;

public class WifiConfigResponse extends ResultParser {
    public byte statusCode;
    public byte errorCode;

    @Override
    public final ResultParser parse(WifiFrame frame) {
        // Returns null for a null or empty payload.
        WifiConfigResponse result = null;
        byte[] payload = frame.payload;
        if (payload != null && payload.length != 0) {
            result = new WifiConfigResponse();
            result.statusCode = payload[0];
            // Reads the second payload byte as the error code.
            result.errorCode = payload[1];
        }
        return result;
    }
}
