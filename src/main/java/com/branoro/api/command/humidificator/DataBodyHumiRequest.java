/*
 * Encodes humidifier settings into a control frame. setDataBodyStatus pulls power, wind, set
 * humidity, mode and display from a Humidification. toBytes writes them onto fcCon, encodes with
 * code 161 and section 4, keeps a headless copy and adds the HUMI head. The timing fields and
 * timingFuncOn are public but are not passed to the encoder.
 */
package com.branoro.api.command.humidificator;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.api.command.fcCon;
import com.branoro.bean.base.DeviceBean;

public class DataBodyHumiRequest extends FactoryDataBody {
	public byte powerMode;
	public int humidity;
	public int humidity_dot;
	public int humidity_dot_set;
	public int humidity_set;

	public byte setMode;
	public byte timingOpenHour, timingOpenMinute, timingOpenMark,
			timingCloseHour, timingCloseMinute, timingCloseMark;
	public byte controlType = 0x40;
	public int windSpeed, timingFuncOn;
	public boolean isDisplay;

	private byte[] TestData;

	@Override
	public byte[] toBytes() {
		fcCon fcCon = new fcCon();
		int[] buffer = new int[128];
		int[] indexPointer = new int[10];

		fcCon.btnSound = 1;
		fcCon.controlSource = 1;
		fcCon.optCommand = 3;
		mOrder++;
		fcCon.order = mOrder;
		fcCon.runStatus = powerMode;
		fcCon.windSpeed = windSpeed;
		fcCon.humidity = humidity_set;
		fcCon.humidity_set_dot = humidity_dot_set;
		// Unlike the dehumidifier request, the mode is written only to the FD slot.
		fcCon.mode_FD_return = setMode;
		// Display on is sent as class 0 and off as class 7.
		fcCon.displayClass = isDisplay ? 0 : 7;

		int length = fcCon.stdAirConEx_pro2byte(161,
				4, buffer, buffer.length, indexPointer,
				indexPointer.length);

		byte[] data = toBytes(buffer, length);

		// The clone is taken before the head is added, so getTestData returns only the body.
		TestData = data.clone();

		data = addHead(data, fcCon.HUMI);
		printHexString(data);
		return data;
	}

	public byte[] getTestData() {
		// Returns an empty array when no frame has been built yet.
		return TestData != null ? TestData : "".getBytes();
	}

	@Override
	public Object toObject(byte[] data) {
		return null;
	}

	@Override
	public void setDataBodyStatus(DeviceBean request) {

		if (request instanceof Humidification) {
			powerMode = ((Humidification) request).powerMode;
			windSpeed = ((Humidification) request).windSpeed;
			humidity_set = ((Humidification) request).humidity_set;
			humidity_dot_set = ((Humidification) request).humidity_dot_set;
			setMode = ((Humidification) request).setMode;
			isDisplay = ((Humidification) request).isDisplay;
		}

	}
}
