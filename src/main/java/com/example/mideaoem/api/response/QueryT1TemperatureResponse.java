/*
 * Reads a T1 query reply: DataReceive takes the outer status, decodes the payload with the
 * SecurityHandle and access token given at construction, and parses it with queryT1 into a
 * Boolean. If the outer code is 0, the payload's error code and message replace it; receiveData
 * then gets the status and the flag.
 */
package com.example.mideaoem.api.response;

import android.util.Log;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.api.handler.SecurityHandle;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.model.MessageInfo;

public abstract class QueryT1TemperatureResponse implements ResponseHandler {
	protected JsonParser parser = JsonParser.getInstance();

	BaseMessage baseMessage;
	String rawData;
	SecurityHandle builder;
	String accessToken;

	public QueryT1TemperatureResponse(SecurityHandle builder, String accessToken) {
		this.builder = builder;
		this.accessToken = accessToken;
	}

	@Override
	public void DataReceive(String result) {
		baseMessage = parser.IsSuccess(result);
		rawData = parser.decodeReturnData(result, builder, accessToken);
		Log.d("rawData", rawData);
		MessageInfo messageInfo = parser.queryT1(rawData);
		Boolean f = (Boolean) messageInfo.getBeanInfo();
		if (baseMessage.getCode() == 0) {
			baseMessage.setCode(Integer.valueOf(messageInfo.getErrCode()));
			baseMessage.setMessage(messageInfo.getMsg());
		}
		// The Boolean bean is unboxed here to fit the primitive boolean parameter.
		receiveData(baseMessage, f);
	}

	public abstract void receiveData(BaseMessage baseMessage, boolean result);
}
