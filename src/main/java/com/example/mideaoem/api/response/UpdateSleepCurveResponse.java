/*
 * Handles the reply to updating a sleep curve: the outer status comes from IsSuccess, and the
 * payload is decoded with the SecurityHandle and access token from the constructor and parsed with
 * UpdateSleepCurveResponse.
 */
package com.example.mideaoem.api.response;

import android.util.Log;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.api.handler.SecurityHandle;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.model.MessageInfo;

public abstract class UpdateSleepCurveResponse implements ResponseHandler {
	protected JsonParser parser = JsonParser.getInstance();

	BaseMessage baseMessage;
	String rawData;
	SecurityHandle builder;
	String accessToken;

	public UpdateSleepCurveResponse(SecurityHandle builder, String accessToken) {
		this.builder = builder;
		this.accessToken = accessToken;
	}

	@Override
	public void DataReceive(String result) {

		baseMessage = parser.IsSuccess(result);
		rawData = parser.decodeReturnData(result, builder, accessToken);
		Log.d("rawData", rawData);

		MessageInfo messageInfo = parser.UpdateSleepCurveResponse(rawData);
		// The payload's error code and message are taken only when the outer code is 0, so
		// receiveData reports a non-zero outer code as it came.
		if (baseMessage.getCode() == 0) {
			baseMessage.setCode(Integer.valueOf(messageInfo.getErrCode()));
			baseMessage.setMessage(messageInfo.getMsg());
		}
		receiveData(baseMessage);
	}

	public abstract void receiveData(BaseMessage error);
}
