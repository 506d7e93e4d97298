/*
 * Builds the dehumidifier control frame from the public setting fields. setDataBodyStatus copies
 * power, mode, wind speed, target humidity, display and ion settings from a DeHumidification.
 * toBytes loads these, together with the timer and swing fields, into a fresh fcCon and encodes
 * them with code 0xfd and argument 4. It keeps a copy of the body before adding the DEHUMI head.
 * The timer and swing fields are not filled by setDataBodyStatus, so they hold whatever a caller
 * assigned directly, or zero.
 */
package com.example.mideaoem.data.dehumidificator;

import android.util.Log;

import com.example.mideaoem.data.BaseDevice;
import com.example.mideaoem.data.FactoryDataBody;
import com.example.mideaoem.data.fcCon;

/**
 * 除湿机请求
 */
public class DataBodyDeHumiRequest extends FactoryDataBody {
	/**
	 * Body as encoded before the head is added; it stays null until toBytes has run once.
	 */
	private byte[] testData;

	public static byte sendingFrames = 1;

	public byte powerMode;
	public byte setMode;
	public int humidity_set;
	public int humidity_dot_set;
	public int windSpeed;//风速
	public boolean isDisplay;//屏显开关

	public byte timingMode;
	public int timingOpenMark;
	public int timingOpenHour;
	public int timingOpenMinute;
	public int timingCloseMark;
	public int timingCloseHour;
	public int timingCloseMinute;

	public int ionSetSwitch;
	public int upanddownSwing;
	public int humidity;
	public int humidity_dot;

	@Override
	public byte[] toBytes() {
		fcCon fccon = new fcCon();
		int st[] = new int[128];
		int out[] = new int[10];
		int len = 0;
		
		fccon.btnSound = 1;
		fccon.controlSource = 1;
		fccon.optCommand = 3;

		mOrder++;
		fccon.order = mOrder;

		fccon.runStatus = (byte)powerMode;
		fccon.windSpeed = windSpeed;
		fccon.humidity = humidity_set;
		fccon.humidity_set_dot = humidity_dot_set;

		// setMode is written into both mode_F1_return and mode_FD_return.
		fccon.mode_F1_return = (byte)setMode;
		fccon.ionSetSwitch = ionSetSwitch;

		// Display on is encoded as displayClass 0 and off as 7; DataBodyDeHumiResponse reads 7
		// back as off.
		fccon.displayClass =  ( isDisplay ? 0 : 7);
		fccon.timingOffHour = timingCloseHour;
		fccon.timingOffMinute = timingCloseMinute;
		fccon.timingOffSwitch = timingCloseMark;
		fccon.timingOnHour = timingOpenHour;
		fccon.timingOnMinute = timingOpenMinute;
		fccon.timingOnSwitch = timingOpenMark;
		// timingIsValid is fixed at 1 for every request, whatever timingMode holds.
		fccon.timingIsValid = 1;
		fccon.timingType = (byte)timingMode;
		fccon.controlSource = 1;
		fccon.upanddownSwing = upanddownSwing;
		fccon.mode_FD_return = (byte)setMode;

		len = fccon.stdAirConEx_pro2byte(0xfd, 4, st, st.length, out, out.length);

		byte[] bodyBytes = toBytes(st, len);
		// The clone is taken before addHead, so getTestData returns the body without the head.
		testData = bodyBytes.clone();
		bodyBytes = addHead(bodyBytes, fcCon.DEHUMI);
		Log.d("dehumidificator", "send --> " + printHexString(bodyBytes)); 
		
		return bodyBytes;
	}

	@Override
	public byte[] toBytesSecond() {
		return new byte[0];
	}

	public byte[] getTestData() {
		// Before the first toBytes call this gives an empty array instead of null; afterwards it
		// gives the stored array itself.
		return testData == null ? new byte[0] : testData;
	}
	
	@Override
	public Object toObject(byte[] data) {
		return null;
	}

	@Override
	public void setDataBodyStatus(BaseDevice base) {
		// Any other BaseDevice leaves every field unchanged.
		if(base instanceof DeHumidification){
			DeHumidification humidification = (DeHumidification) base;
			this.powerMode = (byte)humidification.powerMode;
			this.setMode = (byte)humidification.setMode;
			// The byte casts keep only the low 8 bits: 80 stays 80, while 200 would become -56
			// once widened back to int.
			this.windSpeed = (byte)humidification.windSpeed;
			this.humidity_dot_set = (byte)humidification.humidity_dot_set;
			this.humidity_set = (byte)humidification.humidity_set;
			this.isDisplay = humidification.isDisplay;
			this.ionSetSwitch = humidification.ionSetSwitch;
		}
	}

}
