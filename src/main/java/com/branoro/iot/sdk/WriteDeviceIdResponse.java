package com.branoro.iot.sdk;

public class WriteDeviceIdResponse extends ResultParser {

    public String text;

    @Override
    public final ResultParser parse(WifiFrame frame) {
        // Returns null for a null or empty payload.
        WriteDeviceIdResponse result = null;
        byte[] payload = frame.payload;
        if (payload != null && payload.length != 0) {
            result = new WriteDeviceIdResponse();
            // Keeps the whole payload as hex text, two characters per byte.
            result.text = ByteUtils3.toHexString(payload);
        }
        return result;
    }
}
