/*
 * Reads the status of a temperature update reply and decodes its payload with the SecurityHandle
 * and access token from the constructor. Only the status reaches receiveData; the decoded text is
 * kept in rawData and logged.
 */
package com.example.mideaoem.api.response;

import android.util.Log;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.api.handler.SecurityHandle;
import com.example.mideaoem.bean.BaseMessage;

public abstract class Update1Temperature implements ResponseHandler {
	protected JsonParser parser = JsonParser.getInstance();

	BaseMessage baseMessage;
	String rawData;
	SecurityHandle builder;
	String accessToken;

	public Update1Temperature(SecurityHandle builder, String accessToken) {
		this.builder = builder;
		this.accessToken = accessToken;
	}

	@Override
	public void DataReceive(String result) {
		baseMessage = parser.IsSuccess(result);
		rawData = parser.decodeReturnData(result, builder, accessToken);
		Log.d("rawData", rawData);
		receiveData(baseMessage);
	}

	public abstract void receiveData(BaseMessage baseMessage);
}
