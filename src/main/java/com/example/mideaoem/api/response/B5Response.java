/*
 * Base class for reply handlers of a B5 query: subclasses receive the status and an
 * AirConditionerFuncs built from the reply.
 */
package com.example.mideaoem.api.response;

import com.example.mideaoem.api.JsonParser;
import com.example.mideaoem.api.funcs.AirConditionerFuncs;
import com.example.mideaoem.api.handler.ResponseHandler;
import com.example.mideaoem.bean.BaseMessage;
import com.example.mideaoem.data.FactoryDataBody;
import com.example.mideaoem.model.CmdB5;

/**
 * Parses a transparent send's reply, the air conditioner's B5 capabilities.
 */
public abstract class B5Response implements ResponseHandler {

	protected JsonParser parser = JsonParser.getInstance();
	String accessToken;

	public B5Response(String accessToken) {
		this.accessToken = accessToken;
	}

	@Override
	public void DataReceive(String result) {
		BaseMessage baseMessage = parser.IsSuccess(result);
		String reply = (String) parser.applianceSendResponse(result).getBeanInfo();
		AirConditionerFuncs funcs = new AirConditionerFuncs();
		// An empty reply keeps the default AirConditionerFuncs; otherwise "aa,20,ac" has its
		// commas removed, becomes the bytes AA 20 AC, and is parsed as a CmdB5.
		if (!reply.isEmpty()) {
			CmdB5 cmdB5 = (CmdB5) new CmdB5().getDeviceBean(FactoryDataBody.hexStringToBytes(reply.replace(",", "")));
			// The capabilities are passed on through the CmdB5's text form.
			funcs = new AirConditionerFuncs(cmdB5.toString());
		}
		getAirFuncs(baseMessage, funcs);
	}

	public abstract void getAirFuncs(BaseMessage baseMessage, AirConditionerFuncs funcs);
}
