/*
 * Message holding a text value and a status byte that starts at -1.
 */
package com.branoro.iot.sdk;

public final class TextValueMessage extends Message2 {
    public String value;
    public byte status = -1;

    public TextValueMessage() {
    }
}
