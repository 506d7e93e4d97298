/*
 * Base class for push message handling. Subclasses fill the handlers map, from message type to
 * message class, in registerHandlers, and receive parsed messages through dispatchMessage.
 * PushMessageTask parses a raw JSON string, checks the user field against the session token, cuts
 * out the content, builds the message object and dispatches it.
 */
package com.branoro.iot.sdk;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 推送消息格式：messageType;userId;messageContent;...;最后一个字段
 */

public abstract class PushMessageHandler implements SdkKeyDefine, EventHandler {
    protected final Map<String, Class<? extends BaseMessage2>> handlers = new ConcurrentHashMap<>();

    protected abstract boolean dispatchMessage(BaseMessage2 message2);

    protected abstract void registerHandlers();

    public PushMessageHandler() {
        // Called from the base constructor, so a subclass's registerHandlers runs before that
        // subclass's own field initializers and must not depend on them.
        registerHandlers();
    }

    protected static String getUserId() {
        return SdkConfig.getInstance().sessionToken;
    }

    public final class PushMessageTask implements Runnable {
        private final String rawMessage;

        public PushMessageTask(String rawMessage) {
            this.rawMessage = rawMessage;
        }

        @Override
        public void run() {
            // Any exception, including JSON parse errors, is caught and logged here, so a
            // malformed message never escapes the runnable.
            try {
                Logger.info("Handle push message: " + rawMessage);
                JSONObject jsonObject = new JSONObject(rawMessage);
                if (jsonObject.has("message")) {
                    String message = jsonObject.getString("message");
                    if (TextUtils.isEmpty(message)) {
                        Logger.error("MSmartEventHandler", "Push message content null: " + rawMessage);
                        return;
                    }
                    // At least four fields are required: type, user ID, content and a trailing
                    // field. The content may itself contain semicolons, so it is cut by position
                    // rather than taken from elements[2].
                    String[] elements = message.split(";");
                    if (elements.length < 4) {
                        Logger.error("MSmartEventHandler", "Push message params missing: " + rawMessage);
                        return;
                    }
                    String messageType = elements[0];
                    String userId = elements[1];

                    if (getUserId().equals(userId)) {
                        // Example: for T;u1;{"a":1};999 (length 16), the start is 1+2+2 = 5 and
                        // the end is 16-3-1 = 12, so substring(5, 12) gives {"a":1}.
                        String expire = elements[elements.length - 1];
                        //去掉类型、用户ID、最后一个字段及其分隔符
                        String messageContent = message.substring(
                                messageType.length() + userId.length() + 2,
                                message.length() - expire.length() - 1);
                        Class<? extends BaseMessage2> clazz = handlers.get(messageType);
                        if (clazz == null) {
                            Logger.error("MSmartEventHandler", "Push message mContext has no resolver: " + rawMessage);
                            return;
                        }
                        JSONObject contentJson = new JSONObject(messageContent);
                        BaseMessage2 msg = JsonParser2.parse(contentJson, clazz, null);
                        if (msg == null) {
                            Logger.error("MSmartEventHandler", "Push message parse failed");
                            return;
                        }
                        msg.setMessageType(messageType);
                        msg.setMessageUserID(userId);
                        msg.setMessageContent(messageContent);
                        msg.setRawMessage(rawMessage);
                        dispatchMessage(msg);
                    } else {
                        Logger.warn("MSmartEventHandler", "Push message user ID is illegal!");
                    }
                } else {
                    Logger.warn("MSmartEventHandler", "Push message key missing: " + rawMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.warn("MSmartEventHandler", "Handle push message exception: " + rawMessage + " " + e.getMessage());
            }
        }
    }
}
