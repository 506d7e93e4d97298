/*
 * Reads only the status of a logout reply with IsSuccess and passes it to getLogoutResponse.
 */
package com.example.mideaoem.api.response;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.bean.BaseMessage;

public abstract class UserLogoutResponse implements ResponseHandler {
	protected JsonParser parser = JsonParser.getInstance();

	/**
	 * Holds the status of the last reply handled.
	 */
	BaseMessage baseMessage;

	@Override
	public void DataReceive(String result) {
		baseMessage = parser.IsSuccess(result);
		getLogoutResponse(baseMessage);
	}

	public abstract void getLogoutResponse(BaseMessage baseMessage);
}
