/*
 * Base handler that stores the status of a reply, read with IsSuccess, in baseMessage; subclasses
 * supply isSuccess, which takes a BaseMessage.
 */
package com.example.mideaoem.api.response;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.bean.BaseMessage;

public abstract class XPGBaseResponse implements ResponseHandler {
	protected JsonParser parser = JsonParser.getInstance();

	BaseMessage baseMessage;

	@Override
	public void DataReceive(String result) {
		baseMessage = parser.IsSuccess(result);
		if (baseMessage.getCode() == 0) {
		}
	}

	public abstract void isSuccess(BaseMessage baseMessage);

}
