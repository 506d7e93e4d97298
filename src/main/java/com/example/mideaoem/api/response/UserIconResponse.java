/*
 * Gets a profile image URL from a reply. DataReceive logs the raw JSON and reads the status; only
 * for code 0 does it parse getProfileURL for the reply's own error code, message and URL.
 * notifyData receives the status and the URL.
 */
package com.example.mideaoem.api.response;

import android.util.Log;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.model.MessageInfo;

public abstract class UserIconResponse implements ResponseHandler {
	protected JsonParser parser = JsonParser.getInstance();

	BaseMessage baseMessage;
	/**
	 * Starts as an empty string, which is what notifyData receives if the first reply handled has
	 * a non-zero status.
	 */
	String profileURL = "";
	String deviceId;

	@Override
	public void DataReceive(String result) {
		Log.d("usericon", "json = " + result);
		baseMessage = parser.IsSuccess(result); 
		if (baseMessage.getCode() == 0) {
			MessageInfo info = parser.getProfileURL(result);
			baseMessage.setCode(Integer.valueOf(info.getErrCode()));
			baseMessage.setMessage(info.getMsg());
			profileURL = (String) (parser.getProfileURL(result)).getBeanInfo();
		}
		notifyData(baseMessage, profileURL);
	}

	public abstract void notifyData(BaseMessage error, String url);
}
