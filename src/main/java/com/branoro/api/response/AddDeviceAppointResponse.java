/*
 * Handles the reply to adding a device appointment. It checks the overall status, reads the
 * appointment result only on success, and hands both to receiveData.
 */
package com.branoro.api.response;

import com.branoro.api.JsonParser;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.api.model.MessageInfo;
import com.branoro.bean.BaseMessage;

public abstract class AddDeviceAppointResponse implements ResponseHandler {
	
	protected JsonParser parser = JsonParser.getInstance();
	
	BaseMessage baseMessage;
	
	@Override
	public void DataReceive(String responseData) {
		baseMessage = parser.IsSuccess(responseData);
		MessageInfo messageInfo = null;
		// On success a nonzero errCode such as "3" replaces the code with 3 and the message with
		// the parsed msg.
		if (baseMessage.getCode() == 0) {
			messageInfo = parser.addApplianceAppointResponse(responseData);
			if (!messageInfo.getErrCode().equals("0")) {
				baseMessage.setCode(Integer.valueOf(messageInfo.getErrCode()));
				baseMessage.setMessage(messageInfo.getMsg());
			}
		} 
		// When the base check failed, messageInfo stays null and subclasses receive an empty
		// string instead of the bean.
		receiveData(baseMessage, messageInfo == null ? "" : (String) messageInfo.getBeanInfo());
	}
	
	public abstract void receiveData(BaseMessage baseMessage, String deviceAppoints);

}
