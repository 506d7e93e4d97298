/*
 * Reads only the status of a session-refresh reply with IsSuccess, replacing the preset
 * BaseMessage, and passes it to refreshSessionResponse.
 */
package com.example.mideaoem.api.response;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.bean.BaseMessage;

public abstract class RefreshSessionResponse implements ResponseHandler {

	BaseMessage base = new BaseMessage();

	@Override
	public void DataReceive(String result) {
		base = JsonParser.getInstance().IsSuccess(result);
		refreshSessionResponse(base);
	}

	public abstract void refreshSessionResponse(BaseMessage base);
}
