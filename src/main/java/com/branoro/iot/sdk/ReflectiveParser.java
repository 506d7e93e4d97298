/*
 * Creates a new instance of the configured result class through its no-argument constructor and
 * lets it parse the packet. Returns null when no class is set.
 */
package com.branoro.iot.sdk;

public final class ReflectiveParser<Result extends ResultParser> extends ResultResolver<Result> {
    public ReflectiveParser(Class<Result> clazz) {
        super(clazz);
    }

    @Override
    public final Result parse(Packet packet) throws IllegalAccessException, InstantiationException {
        return this.resultClass != null?(Result)((ResultParser)this.resultClass.newInstance()).parse(packet):null;
    }
}
