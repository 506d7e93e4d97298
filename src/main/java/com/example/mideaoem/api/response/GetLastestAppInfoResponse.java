/*
 * Turns an app-update reply into a status and an AppInfo: DataReceive reads the status with
 * IsSuccess, parses the same text with App_updateResponse and hands both to the subclass's
 * notifyData.
 */
package com.example.mideaoem.api.response;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.model.AppInfo;
import com.example.mideaoem.model.MessageInfo;

public abstract class GetLastestAppInfoResponse implements ResponseHandler {
	protected JsonParser parser = JsonParser.getInstance();

	BaseMessage baseMessage;
	String deviceId;

	@Override
	public void DataReceive(String result) {
		baseMessage = parser.IsSuccess(result);
		MessageInfo bean = parser.App_updateResponse(result);
		// The bean is cast to AppInfo without a check, so the parser has to return that type for
		// this reply.
		AppInfo info = (AppInfo) bean.getBeanInfo();
		notifyData(baseMessage, info);
	}

	public abstract void notifyData(BaseMessage error, AppInfo info);
}
