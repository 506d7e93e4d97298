/*
 * Turns a device-check reply into a CheckBean with Gson, but only when the base check reports code
 * 0. It then passes the bean to receiveData along with the status.
 */
package com.branoro.api.response;

import com.branoro.api.JsonParser;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.bean.BaseMessage;
import com.branoro.json.CheckBean;
import com.branoro.util.GsonUtils;

public abstract class CheckDeviceResponse implements ResponseHandler  {
	
	protected JsonParser parser = JsonParser.getInstance();
	
	BaseMessage baseMessage;

	@Override
	public void DataReceive(String responseData) {
		baseMessage = parser.IsSuccess(responseData);
		CheckBean checkBean = null;
		if (baseMessage.getCode() == 0) {
			checkBean = GsonUtils.parseJsonToObject(responseData, CheckBean.class);
		} 
		// checkBean is null whenever the code is nonzero, so implementations must check the status
		// before using it.
		receiveData(baseMessage, checkBean);
	}
	
	public abstract void receiveData(BaseMessage baseMessage, CheckBean checkBean);

}
