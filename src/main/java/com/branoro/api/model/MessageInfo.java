/*
 * Carries an error code as a string, a message and an untyped beanInfo payload; readers must cast
 * beanInfo to the type the sender stored.
 */
package com.branoro.api.model;

public class MessageInfo {

    private String errCode;
    private String msg;
    private Object beanInfo;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getBeanInfo() {
        return beanInfo;
    }

    public void setBeanInfo(Object beanInfo) {
        this.beanInfo = beanInfo;
    }
}
