/*
 * Turns a login reply into a User: on status code 0 the parser builds the User from the reply;
 * otherwise the preset User is given the status code and message. Either way, notifyData gets the
 * status and the User.
 */
package com.example.mideaoem.api.response;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.model.User;

public abstract class UserLoginResponse implements ResponseHandler {
	protected JsonParser parser = JsonParser.getInstance();

	BaseMessage base;
	User user = new User();

	@Override
	public void DataReceive(String result) {
		base = parser.IsSuccess(result);
		if (base.getCode() == 0) {
			user = JsonParser.getInstance().userLoginResponse(result);
		} else {
			user.setCode(base.getCode());
			user.setMessage(base.getMessage());
		}
		notifyData(base, user);
	}

	public abstract void notifyData(BaseMessage error, User user);
}
