/*
 * Handles an appointment-list reply. The base status comes from IsSuccess, and the appointment
 * details are parsed with the DateZoomTransformer singleton given to the parser. Both then go to
 * receiveData. Two private helpers build a code-0 "Success!" message and a fixed list of two
 * appointments.
 */
package com.branoro.api.response;

import com.branoro.api.JsonParser;
import com.branoro.api.handler.DateZoomTransformer;
import com.branoro.api.handler.ResponseHandler;
import com.branoro.api.model.DeviceAppoint;
import com.branoro.api.model.MessageInfo;
import com.branoro.bean.BaseMessage;

import java.util.ArrayList;
import java.util.List;

public abstract class GetAppointListResponse implements ResponseHandler {

	protected JsonParser parser = JsonParser.getInstance();

	BaseMessage baseMessage;

	@Override
	public void DataReceive(String responseData) {
		baseMessage = parser.IsSuccess(responseData);
		// Details are parsed whatever the base status is, so a list is passed on even when the
		// base check failed.
		MessageInfo messageInfo = parser
				.getApplianceAppointDetailResponse(responseData, DateZoomTransformer.getInstance());
		
		// After a base success the parsed errCode and msg replace the status, so an errCode of "0"
		// keeps success and any other value reports that error.
		if (baseMessage.getCode() == 0) {
			baseMessage.setCode(Integer.valueOf(messageInfo.getErrCode()));
			baseMessage.setMessage(messageInfo.getMsg());
		} 
		receiveData(baseMessage, (List<DeviceAppoint>) messageInfo.getBeanInfo());
	}
	
	private BaseMessage getSuccessMessage() {
		BaseMessage baseMessage = new BaseMessage();
		baseMessage.setCode(0);
		baseMessage.setMessage("Success!");
		return baseMessage;
	}
	
	
	/**
	 * Entries use comma-separated weekday codes and HH:mm times, for example "MON,TUE" at "09:15".
	 */
	private List<DeviceAppoint> getDemoData() {
		List<DeviceAppoint> deviceAppoints = new ArrayList<DeviceAppoint>();
		DeviceAppoint deviceAppoint1 = new DeviceAppoint();
		deviceAppoint1.setApplianceAppointId("12345");
		deviceAppoint1.setWeek("MON,TUE");
		deviceAppoint1.setTime("09:15");
		deviceAppoint1.setSwitcher(false);
		
		DeviceAppoint deviceAppoint2 = new DeviceAppoint();
		deviceAppoint2.setApplianceAppointId("23456");
		deviceAppoint2.setWeek("MON,WED");
		deviceAppoint2.setTime("12:00");
		deviceAppoint2.setSwitcher(true);
		
		deviceAppoints.add(deviceAppoint1);
		deviceAppoints.add(deviceAppoint2);
		return deviceAppoints;
	}

	public abstract void receiveData(BaseMessage baseMessage, List<DeviceAppoint> deviceAppoints);

}
