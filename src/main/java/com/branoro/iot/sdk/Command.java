/*
 * Command message whose toBytes wraps its type, subtype and payload into a Frame and returns the
 * frame's raw bytes. The constructor always sets the flag byte to -96.
 */
package com.branoro.iot.sdk;

public final class Command extends Message2 {
    protected byte type;
    protected byte subtype;
    protected byte flag;
    protected byte[] payload;

    public Command(byte type, byte subtype, byte[] payload) {
        this.type = type;
        this.subtype = subtype;
        this.flag = -96;
        this.payload = payload;
    }

    public final byte[] toBytes() {
        Frame frame = Frame.build(this.payload, this.flag, this.type, this.subtype);
        return frame.rawBytes;
    }
}
