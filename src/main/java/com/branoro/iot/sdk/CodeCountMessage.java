/*
 * Message carrying a byte code and an int count that starts at zero.
 */
package com.branoro.iot.sdk;

public final class CodeCountMessage extends Message2 {
    public int count = 0;
    public byte code;

    public CodeCountMessage() {
    }
}
