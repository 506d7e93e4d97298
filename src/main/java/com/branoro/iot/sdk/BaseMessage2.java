/*
 * Plain holder that push messages extend, as AppConfig does. All four fields start null and are
 * filled one at a time by whoever parses the message.
 */
package com.branoro.iot.sdk;

/**
 * 推送消息：类型、用户ID、内容及原始消息
 */
public class BaseMessage2 {
    /**
     * A free-form string; nothing here restricts which values it may take.
     */
    private String messageType;
    private String messageUserID;
    private String messageContent;
    private String rawMessage;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageUserID() {
        return messageUserID;
    }

    public void setMessageUserID(String messageUserID) {
        this.messageUserID = messageUserID;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setRawMessage(String rawMessage) {
        this.rawMessage = rawMessage;
    }
}
