/*
 * Handles the reply to updating an appliance appointment. DataReceive reads the outer status,
 * decodes the payload with the SecurityHandle and access token from the constructor, parses it
 * with updateApplianceAppointResponse and reports only the merged status to receiveData.
 */
package com.example.mideaoem.api.response;

import android.util.Log;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.api.handler.SecurityHandle;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.model.MessageInfo;

/**
 * 更新设备预约信息
 * */
public abstract class UpdateDeviceAppointResponse implements ResponseHandler {
	protected JsonParser parser = JsonParser.getInstance();

	BaseMessage baseMessage;
	String rawData;
	SecurityHandle builder;
	String accessToken;

	public UpdateDeviceAppointResponse(SecurityHandle builder,
			String accessToken) {
		this.builder = builder;
		this.accessToken = accessToken;
	}

	@Override
	public void DataReceive(String result) {
		baseMessage = parser.IsSuccess(result);

		rawData = parser.decodeReturnData(result, builder, accessToken);
		MessageInfo messageInfo = parser.updateApplianceAppointResponse(rawData);
		// Only an outer code of 0 is overwritten with the payload's error code and message, so a
		// non-zero outer code is always what receiveData sees.
		if (baseMessage.getCode() == 0) {
			baseMessage.setCode(Integer.valueOf(messageInfo.getErrCode()));
			baseMessage.setMessage(messageInfo.getMsg());
		}
		Log.d("rawData", rawData);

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
