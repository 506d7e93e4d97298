/*
 * Reports the result of a sleep-curve update. The base status from IsSuccess is refined by the
 * parsed update reply and then passed to receiveData.
 */
package com.branoro.api.response;

import com.branoro.api.JsonParser;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.api.model.MessageInfo;
import com.branoro.bean.BaseMessage;

/**
 * @ClassName: UpdateSleepCurveResponse
 */

public abstract class UpdateSleepCurveResponse implements ResponseHandler  {
	
	protected JsonParser parser = JsonParser.getInstance();
	
	BaseMessage baseMessage;

	@Override
	public void DataReceive(String responseData) {
		baseMessage = parser.IsSuccess(responseData);
		MessageInfo messageInfo = parser.UpdateSleepCurveResponse(responseData);
		// Only a base success is overwritten with the parsed errCode and msg, so a failed base
		// status is kept and passed on as it is.
		if (baseMessage.getCode() == 0) {
			baseMessage.setCode(Integer.valueOf(messageInfo.getErrCode()));
			baseMessage.setMessage(messageInfo.getMsg());
		}
		receiveData(baseMessage);
	}
	
	public abstract void receiveData(BaseMessage baseMessage);

}
