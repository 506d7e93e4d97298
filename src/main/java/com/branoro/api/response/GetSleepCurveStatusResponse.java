/*
 * Parses a sleep-curve status reply into a CurveSleep array and reports it with a status to
 * receiveData. getCurveArr relies on DataReceive having set baseMessage first, because it reads
 * that shared field and may rewrite it.
 */
package com.branoro.api.response;

import com.branoro.api.JsonParser;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.api.model.CurveSleep;
import com.branoro.api.model.MessageInfo;
import com.branoro.bean.BaseMessage;

/**
 * @ClassName: GetSleepCurveStatusResponse
 */

public abstract class GetSleepCurveStatusResponse implements ResponseHandler {
	
	protected JsonParser parser = JsonParser.getInstance();
	
	BaseMessage baseMessage;

	@Override
	public void DataReceive(String responseData) {
		baseMessage = parser.IsSuccess(responseData);
		// getCurveArr runs before receiveData is invoked, so the message object passed already
		// carries any update it made.
		receiveData(baseMessage, getCurveArr(responseData));
	}
	
	private CurveSleep[] getCurveArr(String responseData) {
		MessageInfo messageInfo = parser.getSleepCurveStatusResponse(responseData);
		CurveSleep[] curveArr = (CurveSleep[]) messageInfo.getBeanInfo();
		// The parsed errCode and msg override the status only when the base check succeeded.
		if (baseMessage.getCode() == 0) {
			baseMessage.setCode(Integer.valueOf(messageInfo.getErrCode()));
			baseMessage.setMessage(messageInfo.getMsg());
		}
		return curveArr;
	}
	
	public abstract void receiveData(BaseMessage baseMessage, CurveSleep[] curveArr);

}
