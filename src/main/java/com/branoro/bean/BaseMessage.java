/*
 * The code defaults to 0 and the message to null until they are set.
 */
package com.branoro.bean;

import java.io.Serializable;

/**
 * A server answer's code and message.
 */
public class BaseMessage implements Serializable {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Prints both fields: code 200 with message "ok" gives "BaseMessage [code=200,
        // message=ok]", and a null message shows as null.
        return "BaseMessage [code=" + code + ", message=" + message + "]";
    }
}
