/*
 * Reads only the status of a password-update reply with IsSuccess and passes it to notifyData; no
 * payload is parsed.
 */
package com.example.mideaoem.api.response;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.bean.BaseMessage;

public abstract class UpdatePasswdResponse implements ResponseHandler {
	protected JsonParser parser = JsonParser.getInstance();

	BaseMessage baseMessage;
	String deviceId;

	@Override
	public void DataReceive(String result) {
		baseMessage = parser.IsSuccess(result);
		notifyData(baseMessage);
	}

	public abstract void notifyData(BaseMessage error);
}
