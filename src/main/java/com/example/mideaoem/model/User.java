/*
 * The signed-in user's identity as a BaseMessage subclass: session id, user id, nickname and
 * access token, all strings with plain getters and setters.
 */
package com.example.mideaoem.model;

import com.example.mideaoem.bean.BaseMessage;

public class User extends BaseMessage {

    private String sessionId;
    private String userId;
    private String nickname;
    /**
     * Stored and returned exactly as set; nothing here checks, expires or refreshes the token.
     */
    private String accessToken;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
