/*
 * Extracts a login ID from a reply: DataReceive takes the status from IsSuccess and the ID string
 * from getLoginIdResponse, keeps both in fields and passes them to getLoginIDResponse.
 */
package com.example.mideaoem.api.response;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.bean.BaseMessage;

public abstract class GetLoginIDResponse implements ResponseHandler {
	protected JsonParser parser = JsonParser.getInstance();

	BaseMessage baseMessage;

	String result = "";

	@Override
	public void DataReceive(String result) {

		baseMessage = parser.IsSuccess(result);

		this.result = parser.getLoginIdResponse(result);

		getLoginIDResponse(baseMessage, this.result);

	}

	public abstract void getLoginIDResponse(BaseMessage baseMessage,
			String result);
}
