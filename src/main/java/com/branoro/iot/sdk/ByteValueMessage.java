/*
 * Message holding a single byte value, with no encoding of its own.
 */
package com.branoro.iot.sdk;

public final class ByteValueMessage extends Message2 {
    public byte value;

    public ByteValueMessage() {
    }
}
