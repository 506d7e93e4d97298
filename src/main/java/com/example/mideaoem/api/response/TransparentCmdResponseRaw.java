package com.example.mideaoem.api.response;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.bean.BaseMessage;

/**
 * DataReceive is empty, so getControlResponse is never called from this class.
 */
public abstract class TransparentCmdResponseRaw implements ResponseHandler {
	protected JsonParser parser = JsonParser.getInstance();

	BaseMessage baseMessage;
	String accessToken;

	String reply = "";

	/**
	 * The token is stored but this class does not read it.
	 */
	public TransparentCmdResponseRaw(String accessToken) {
		this.accessToken = accessToken;
	}

	@Override
	public void DataReceive(String result) {
	}

	public abstract void getControlResponse(BaseMessage baseMessage,
			String reply);
}
