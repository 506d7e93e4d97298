/*
 * Parses a Packet into a response whose success is true only when the first payload byte is 0; a
 * missing or empty payload yields null.
 */
package com.branoro.iot.sdk;

public class SuccessResponse extends ResultParser {

    public boolean success = false;

    @Override
    public final ResultParser parse(Packet p) {

        final byte[] payload = p.payload;

        SuccessResponse response = null;

        if (payload != null && payload.length > 0) {
            response = new SuccessResponse();
            // Any nonzero byte, such as 1 or -1, leaves success false.
            if (payload[0] == (byte) 0) {
                response.success = true;
            }
        }

        return response;

    }

}
