/*
 * DataReceive reads the status with IsSuccess, takes the reply string as the bean of
 * applianceSendResponse and passes both to getControlResponse; the text is not decoded with a
 * SecurityHandle.
 */
package com.example.mideaoem.api.response;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.bean.BaseMessage;

/**
 * Hands a transparent send's reply on as it came ("aa,14,ac,..."), with its status.
 */
public abstract class TransparentCmdResponseRaw implements ResponseHandler {
	protected JsonParser parser = JsonParser.getInstance();

	BaseMessage baseMessage;
	String accessToken;

	String reply = "";

	public TransparentCmdResponseRaw(String accessToken) {
		this.accessToken = accessToken;
	}

	@Override
	public void DataReceive(String result) {
		baseMessage = parser.IsSuccess(result);
		// The cast assumes the bean for this reply is a String.
		reply = (String) parser.applianceSendResponse(result).getBeanInfo();
		getControlResponse(baseMessage, reply);
	}

	public abstract void getControlResponse(BaseMessage baseMessage,
			String reply);
}
