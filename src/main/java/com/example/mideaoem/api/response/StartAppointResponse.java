/*
 * Handles the reply to starting an appointment, where only a status comes back. DataReceive reads
 * the outer status, decodes the payload with the SecurityHandle and access token from the
 * constructor, and parses it with startApplianceAppointResponse.
 */
package com.example.mideaoem.api.response;

import android.util.Log;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.api.handler.SecurityHandle;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.model.MessageInfo;

/**
 * 开启预约
 * */
public abstract class StartAppointResponse implements ResponseHandler {
	protected JsonParser parser = JsonParser.getInstance();

	BaseMessage baseMessage;
	String rawData;
	SecurityHandle builder;
	String accessToken;

	public StartAppointResponse(SecurityHandle builder, String accessToken) {
		this.builder = builder;
		this.accessToken = accessToken;
	}

	@Override
	public void DataReceive(String result) {
		baseMessage = parser.IsSuccess(result);

		rawData = parser.decodeReturnData(result, builder, accessToken);
		Log.d("rawData", rawData);
		MessageInfo messageInfo = parser.startApplianceAppointResponse(rawData);
		// Only when the outer code is 0 do the payload's error code and message replace it; any
		// other outer code reaches receiveData unchanged.
		if (baseMessage.getCode() == 0) {
			baseMessage.setCode(Integer.valueOf(messageInfo.getErrCode()));
			baseMessage.setMessage(messageInfo.getMsg());
		}
		receiveData(baseMessage);
	}

	private BaseMessage getSuccessMessage() {
		BaseMessage msg = new BaseMessage();
		msg.setCode(0);
		msg.setMessage("Success!");

		return msg;
	}

	public abstract void receiveData(BaseMessage error);
}
