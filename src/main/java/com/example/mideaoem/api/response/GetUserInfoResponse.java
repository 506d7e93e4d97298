/*
 * Builds a UserInfo from a user-info reply: DataReceive replaces the default instance with the
 * parser's result, reads the status with IsSuccess and passes both to getUserInfo.
 */
package com.example.mideaoem.api.response;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.model.UserInfo;

public abstract class GetUserInfoResponse implements ResponseHandler {
	protected JsonParser parser = JsonParser.getInstance();

	UserInfo info = new UserInfo();

	BaseMessage baseMessage;

	@Override
	public void DataReceive(String result) {
		// The user info is parsed before the status is read, and whatever that status is.
		info = parser.getUserInfoResponse(result);
		baseMessage = parser.IsSuccess(result);
		getUserInfo(baseMessage, info);
	}

	public abstract void getUserInfo(BaseMessage baseMessage, UserInfo info);
}
