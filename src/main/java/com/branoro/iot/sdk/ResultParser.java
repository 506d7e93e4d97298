/*
 * Base for results parsed from a Packet; a subclass may return null for bad input.
 */
package com.branoro.iot.sdk;

public abstract class ResultParser {
    public ResultParser() {
    }

    public abstract ResultParser parse(Packet packet);
}
