/*
 * Empty abstract base that the message classes extend; it adds no state or behaviour.
 */
package com.branoro.iot.sdk;

public abstract class Message2 {
    public Message2() {
    }
}
