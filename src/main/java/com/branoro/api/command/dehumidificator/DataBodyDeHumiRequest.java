/*
 * Turns the dehumidifier settings held in this object's public fields into a control frame.
 * setDataBodyStatus copies settings from a DeHumidification bean. toBytes then maps every field
 * onto fcCon, encodes with code 253 and section 4, keeps a headless copy for getTestData, adds the
 * DEHUMI head and logs the frame as hex. The fields persist between calls, so values not
 * overwritten by setDataBodyStatus carry over to the next frame.
 */
package com.branoro.api.command.dehumidificator;

import android.util.Log;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.api.command.fcCon;
import com.branoro.bean.base.DeviceBean;

public class DataBodyDeHumiRequest extends FactoryDataBody {

	public static byte sendingFrames = 1;

	public int ionSetSwitch, timingCloseMark, timingOpenMark;
	public byte powerMode, setMode, timingMode;

	/**
	 * Int
	 */
	public int timingCloseHour, timingCloseMinute, timingOpenHour,
			timingOpenMinute, humidity_dot_set, humidity_set, humidity,
			humidity_dot, windSpeed, upanddownSwing;
	public boolean isDisplay;

	/**
	 * Body bytes from the last toBytes call, before the head is added.
	 */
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
		fcCon.mode_F1_return = setMode;
		fcCon.ionSetSwitch = ionSetSwitch;
		// The display is encoded as class 0 when on and 7 when off. DataBodyDeHumiResponse reads 7
		// back as off.
		fcCon.displayClass = isDisplay ? 0 : 7;
		fcCon.timingOffHour = timingCloseHour;
		fcCon.timingOffMinute = timingCloseMinute;
		fcCon.timingOffSwitch = timingCloseMark;
		fcCon.timingOnHour = timingOpenHour;
		fcCon.timingOnMinute = timingOpenMinute;
		fcCon.timingOnSwitch = timingOpenMark;
		// Timing is always flagged valid, so the timing hour, minute and switch fields are sent on
		// every request, even at their zero defaults.
		fcCon.timingIsValid = 1;
		fcCon.timingType = timingMode;
		fcCon.controlSource = 1;
		fcCon.upanddownSwing = upanddownSwing;

		// The same mode value goes to both the F1 and FD mode slots of the encoder.
		fcCon.mode_FD_return = setMode;
		int length = fcCon.stdAirConEx_pro2byte(253,
				4, buffer, buffer.length, indexPointer,
				indexPointer.length);

		byte[] data = toBytes(buffer, length);

		// The copy is taken before addHead reassigns data, so getTestData returns only the body.
		TestData = data.clone();
		data = addHead(data, fcCon.DEHUMI);
		Log.d("dehumidificator", "send --> " + printHexString(data));
		return data;
	}

	public byte[] getTestData() {
		// An empty array is returned until toBytes has run once.
		return TestData != null ? TestData : "".getBytes();
	}

	@Override
	public Object toObject(byte[] data) {
		return null;
	}

	@Override
	public void setDataBodyStatus(DeviceBean deviceBean) {

		// Any other bean type is ignored silently and leaves every field unchanged.
		if (deviceBean instanceof DeHumidification) {
			DeHumidification deHumidification = (DeHumidification) deviceBean;
			powerMode = (byte) deHumidification.powerMode;
			setMode = (byte) deHumidification.setMode;
			windSpeed = (byte) deHumidification.windSpeed;
			humidity_dot_set = (byte) deHumidification.humidity_dot_set;
			humidity_set = (byte) deHumidification.humidity_set;
			isDisplay = deHumidification.isDisplay;
		}
	}
}
