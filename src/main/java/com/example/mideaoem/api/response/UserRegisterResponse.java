/*
 * Reads only the status of a registration reply with IsSuccess and hands it to notifyData whatever
 * its code.
 */
package com.example.mideaoem.api.response;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.bean.BaseMessage;

public abstract class UserRegisterResponse implements ResponseHandler {
	protected JsonParser parser = JsonParser.getInstance();

	/**
	 * Holds the status from the last reply handled; it is replaced on each call.
	 */
	BaseMessage baseMessage;

	@Override
	public void DataReceive(String result) {
		baseMessage = parser.IsSuccess(result);
		if (baseMessage.getCode() == 0) {
		}
		notifyData(baseMessage);
	}

	public abstract void notifyData(BaseMessage baseMessage);
}
