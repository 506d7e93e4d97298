/*
 * Parses a Packet into a response holding its first payload byte, or null when the payload is
 * missing or empty.
 */
package com.branoro.iot.sdk;

public class ByteValueResponse extends ResultParser {

    private byte value;

    @Override
    public final ResultParser parse(Packet p) {

        ByteValueResponse r = null;
        final byte[] payload = p.payload;

        if (payload != null && payload.length > 0) {

            r = new ByteValueResponse();
            r.value = payload[0];

        }

        return r;
    }

}
