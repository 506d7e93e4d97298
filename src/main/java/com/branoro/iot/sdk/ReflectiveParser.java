package com.branoro.iot.sdk;

/**
 * Instantiates the result class through its no-arg constructor for every packet and delegates to
 * its parse.
 */
public final class ReflectiveParser<Result extends ResultParser> extends ReflectiveBase<Result> {
    public ReflectiveParser(Class<Result> clazz) {
        super(clazz);
    }

    @Override
    protected final Object parse(Packet packet) throws IllegalAccessException, InstantiationException {
        return this.resultClass != null?((ResultParser)this.resultClass.newInstance()).parse(packet):null;
    }
}
