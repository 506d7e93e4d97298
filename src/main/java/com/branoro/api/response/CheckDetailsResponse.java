/*
 * Turns a check-details reply into a CheckDetails object with Gson, but only when the base check
 * reports code 0. It then passes that object to receiveData along with the status.
 */
package com.branoro.api.response;

import com.branoro.api.JsonParser;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.bean.BaseMessage;
import com.branoro.json.CheckDetails;
import com.branoro.util.GsonUtils;

public abstract class CheckDetailsResponse implements ResponseHandler  {
	
	protected JsonParser parser = JsonParser.getInstance();
	
	BaseMessage baseMessage;

	@Override
	public void DataReceive(String responseData) {
		baseMessage = parser.IsSuccess(responseData);
		CheckDetails checkBean = null;
		if (baseMessage.getCode() == 0) {
			checkBean = GsonUtils.parseJsonToObject(responseData, CheckDetails.class);
		} 
		// checkBean is null whenever the code is nonzero, so implementations must check the status
		// before using it.
		receiveData(baseMessage, checkBean);
	}
	
	public abstract void receiveData(BaseMessage baseMessage, CheckDetails checkDetails);

}
