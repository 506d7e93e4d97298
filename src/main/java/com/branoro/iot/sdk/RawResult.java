/*
 * Keeps the packet payload unparsed and returns this same instance.
 */
package com.branoro.iot.sdk;

public class RawResult extends ResultParser {

    public byte[] data;

    @Override
    public final ResultParser parse(Packet packet) {
        this.data = packet.payload;
        return this;
    }
}
