/*
 * Base class for reply handlers of a transparent send: the status, the raw reply text and a parsed
 * DeviceStatus are passed to the subclass.
 */
package com.example.mideaoem.api.response;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.data.DataResponseOld;
import com.example.mideaoem.data.DeviceStatus;
import com.example.mideaoem.data.FactoryDataBody;

/**
 * Parses a transparent send's reply, the air conditioner's C0 status ("aa,20,ac,..."); the status
 * is null when the reply holds none.
 */
public abstract class TransparentCmdResponse implements ResponseHandler {

	protected JsonParser parser = JsonParser.getInstance();
	String accessToken;

	public TransparentCmdResponse(String accessToken) {
		this.accessToken = accessToken;
	}

	@Override
	public void DataReceive(String result) {
		BaseMessage baseMessage = parser.IsSuccess(result);
		String reply = (String) parser.applianceSendResponse(result).getBeanInfo();
		DeviceStatus status = null;
		// Commas are removed before hex decoding, so "aa,20,ac" becomes the bytes AA 20 AC, which
		// DataResponseOld turns into a status.
		if (!reply.isEmpty()) {
			status = (DeviceStatus) new DataResponseOld().toObject(FactoryDataBody.hexStringToBytes(reply.replace(",", "")));
		}
		// Subclasses also get the reply text, even when it is empty.
		getControlResponse(baseMessage, reply, status);
	}

	public abstract void getControlResponse(BaseMessage baseMessage, String reply, DeviceStatus status);
}
