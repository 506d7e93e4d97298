/*
 * Handles the sleep-curve status reply, whose payload is decoded with the SecurityHandle and
 * access token given at construction. DataReceive reads the outer status, decodes the payload, and
 * getCurveArr parses it into an array of CurveSleep entries; receiveData then gets the status and
 * the array.
 */
package com.example.mideaoem.api.response;

import android.util.Log;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.api.handler.SecurityHandle;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.model.CurveSleep;
import com.example.mideaoem.model.MessageInfo;

public abstract class GetSleepCurveStatusResponse implements ResponseHandler {
	protected JsonParser parser = JsonParser.getInstance();

	BaseMessage baseMessage;
	String rawData;
	SecurityHandle builder;
	String accessToken;

	public GetSleepCurveStatusResponse(SecurityHandle builder,
			String accessToken) {
		this.builder = builder;
		this.accessToken = accessToken;
	}

	@Override
	public void DataReceive(String result) {
		baseMessage = parser.IsSuccess(result);
		rawData = parser.decodeReturnData(result, builder, accessToken);
		Log.d("rawData", rawData);
		CurveSleep[] beanInfo = getCurveArr(rawData);
		receiveData(baseMessage, beanInfo);
	}

	/**
	 * Has to run after DataReceive sets baseMessage, since it reads that shared field and may
	 * rewrite it while parsing.
	 */
	private CurveSleep[] getCurveArr(String rawData) {
		MessageInfo messageInfo = parser.getSleepCurveStatusResponse(rawData);

		CurveSleep[] beanInfo = (CurveSleep[]) messageInfo.getBeanInfo();

		/*
		 * 请求成功时用解析结果的错误码和信息覆盖 base
		 */
		if (baseMessage.getCode() == 0) {
			baseMessage.setCode(Integer.valueOf(messageInfo.getErrCode()));
			baseMessage.setMessage(messageInfo.getMsg());
		}

		return (CurveSleep[]) beanInfo;
	}

	public abstract void receiveData(BaseMessage baseMessage, CurveSleep[] sleeps);
}
