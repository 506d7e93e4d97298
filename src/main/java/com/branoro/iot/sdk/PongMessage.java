/*
 * Fieldless message type that adds nothing to Message2.
 */
package com.branoro.iot.sdk;

public final class PongMessage extends Message2 {
    public PongMessage() {
    }
}
