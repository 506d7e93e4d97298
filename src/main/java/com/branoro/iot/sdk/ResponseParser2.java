/*
 * Base for response parsers. It keeps the result class and has protected code and message fields
 * that subclasses can set and the getters expose. parseBody turns a body into a Result and may
 * throw reflection or JSON exceptions; isSuccess is left to subclasses.
 */
package com.branoro.iot.sdk;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;

/**
 * @ClassName ResponseParser2
 * @Description http响应内容解析接口
 */
public abstract class ResponseParser2<Result> {

    protected final Class<Result> resultClass;
    protected int code;
    protected String message;

    public ResponseParser2(Class<Result> resultClass) {
        this.resultClass = resultClass;
    }

    protected abstract Result parseBody(String body) throws
                                                     ClassNotFoundException,
                                                     IllegalAccessException,
                                                     InstantiationException,
                                                     InvocationTargetException,
                                                     JSONException;

    public final int getCode() {
        return code;
    }

    public final String getMessage() {
        return message;
    }

    public abstract boolean isSuccess();
}
