/*
 * Reports only the outcome of a device-appointment update: the status from IsSuccess goes straight
 * to receiveData, and no payload is parsed.
 */
package com.branoro.api.response;

import com.branoro.api.JsonParser;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.bean.BaseMessage;

public abstract class UpdateDeviceAppointResponse implements ResponseHandler  {

	protected JsonParser parser = JsonParser.getInstance();

	BaseMessage baseMessage;

	@Override
	public void DataReceive(String responseData) {
		baseMessage = parser.IsSuccess(responseData);
		receiveData(baseMessage);
	}
	
	public abstract void receiveData(BaseMessage baseMessage);

}
