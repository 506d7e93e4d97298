/*
 * Abstract handler for a fan runtime reply that keeps the access token given at construction;
 * subclasses implement getFansRuntomeResponse, which takes a status and an integer time.
 */
package com.example.mideaoem.api.response;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.bean.BaseMessage;

public abstract class QueryFansRuntimeResponse implements ResponseHandler {
	protected JsonParser parser = JsonParser.getInstance();

	BaseMessage baseMessage;

	int time;

	String reply = "";

	String accessToken;

	public QueryFansRuntimeResponse(String accessToken) {
		this.accessToken = accessToken;
	}

	@Override
	public void DataReceive(String result) {
	}

	public abstract void getFansRuntomeResponse(BaseMessage baseMessage,
			int time);

}
