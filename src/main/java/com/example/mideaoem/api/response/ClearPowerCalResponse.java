/*
 * Base class for reply handlers that need only the parsed status of the reply, which is passed to
 * dataReceived.
 */
package com.example.mideaoem.api.response;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.bean.BaseMessage;

/**
 * Hands the status of the clear-counters command to the subclass.
 */
public abstract class ClearPowerCalResponse implements ResponseHandler {

	protected JsonParser parser = JsonParser.getInstance();
	String accessToken;

	public ClearPowerCalResponse(String accessToken) {
		this.accessToken = accessToken;
	}

	@Override
	public void DataReceive(String result) {
		// Nothing in the reply beyond the status is parsed.
		dataReceived(parser.IsSuccess(result));
	}

	public abstract void dataReceived(BaseMessage baseMessage);
}
