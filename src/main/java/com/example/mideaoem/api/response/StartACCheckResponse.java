/*
 * Fetches an air-conditioner check report. DataReceive reads the outer status and, only when its
 * code is 0, decodes the payload with the SecurityHandle and access token given at construction,
 * parses it with StartACCheckResponse and passes on the resulting CheckDetails with the payload's
 * error code and message. Any other code skips decoding and hands receiveData the outer status
 * with an empty CheckDetails.
 */
package com.example.mideaoem.api.response;

import android.util.Log;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.api.handler.SecurityHandle;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.model.CheckDetails;
import com.example.mideaoem.model.MessageInfo;

/**
 * 获取空调的检测报告
 * */
public abstract class StartACCheckResponse implements ResponseHandler {

	protected JsonParser parser = JsonParser.getInstance();

	BaseMessage baseMessage;
	String rawData;
	SecurityHandle builder;
	String accessToken;

	public StartACCheckResponse(SecurityHandle builder, String accessToken) {
		this.builder = builder;
		this.accessToken = accessToken;
	}

	@Override
	public void DataReceive(String result) {

		CheckDetails checkDetails = new CheckDetails();
		baseMessage = parser.IsSuccess(result);
		if (baseMessage.getCode() == 0) {
			rawData = parser.decodeReturnData(result, builder, accessToken);
			Log.d("rawData", rawData);
			MessageInfo messageInfo = parser.StartACCheckResponse(rawData);
			Log.d("receiveData", "details = "
					+ messageInfo.getBeanInfo().toString());
			// Unlike the sibling handlers, no further check guards this overwrite, because this
			// branch is only reached when the outer code is 0.
			baseMessage.setCode(Integer.valueOf(messageInfo.getErrCode()));
			baseMessage.setMessage(messageInfo.getMsg());
			checkDetails = (CheckDetails) messageInfo.getBeanInfo();
			Log.d("receiveData",
					"details = " + messageInfo.getBeanInfo().toString());
			receiveData(baseMessage, checkDetails);
		} else {
			// A new CheckDetails keeps the callback's second argument non-null when the outer
			// status fails.
			receiveData(baseMessage, new CheckDetails());
		}

	}

	private CheckDetails getDemoDetails() {
		baseMessage.setCode(0);
		CheckDetails checkDetails = new CheckDetails();
		checkDetails.setCheckNum(99);
		checkDetails.setGeneralFailure(8);
		checkDetails.setNormNum(91);
		checkDetails.setMinorFault(0);
		checkDetails.setProposeDes("");
		checkDetails.setProposeAction(1);
		checkDetails.setLastCheckTime("2015-05-25");
		checkDetails.setSeriousFault(0);
		return checkDetails;
	}

	public abstract void receiveData(BaseMessage baseMessage,
			CheckDetails details);
}
