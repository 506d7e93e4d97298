/*
 * Handles the reply to stopping a sleep curve: DataReceive reads the outer status, decodes the
 * payload using the SecurityHandle and access token from the constructor and parses it with
 * CloseSleepCurveResponse.
 */
package com.example.mideaoem.api.response;

import android.util.Log;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.api.handler.SecurityHandle;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.model.MessageInfo;

public abstract class StopCurveSleepResponse implements ResponseHandler {
	protected JsonParser parser = JsonParser.getInstance();
	BaseMessage baseMessage;
	String rawData;
	SecurityHandle builder;
	String accessToken;

	public StopCurveSleepResponse(SecurityHandle builder, String accessToken) {
		this.builder = builder;
		this.accessToken = accessToken;
	}

	@Override
	public void DataReceive(String result) {
		baseMessage = parser.IsSuccess(result);
		rawData = parser.decodeReturnData(result, builder, accessToken);
		Log.d("rawData", rawData);

		MessageInfo messageInfo = parser.CloseSleepCurveResponse(rawData);
		// With an outer code of 0, the payload's error code and message become the reported
		// status; otherwise receiveData gets the outer failure unchanged.
		if (baseMessage.getCode() == 0) {
			baseMessage.setCode(Integer.valueOf(messageInfo.getErrCode()));
			baseMessage.setMessage(messageInfo.getMsg());
		}

		receiveData(baseMessage);
	}

	public abstract void receiveData(BaseMessage error);
}
