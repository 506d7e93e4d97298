/*
 * Builds the humidifier control frame. setDataBodyStatus copies power, wind speed, target humidity
 * with its decimal, mode and display from a Humidification. toBytes puts these into a fresh fcCon
 * with button sound on, control source 1, command 3 and the next order number. It encodes them
 * with code 0xa1 and argument 4, keeps the body before the head for getTestData, and adds the HUMI
 * head.
 */
package com.example.mideaoem.data.humidification;

import com.example.mideaoem.data.BaseDevice;
import com.example.mideaoem.data.FactoryDataBody;
import com.example.mideaoem.data.fcCon;

/**
 * 加湿器请求
 */
public class DataBodyHumiRequest extends FactoryDataBody {
	private byte[] testData;
	
	public byte powerMode;
	public int windSpeed;
	public int humidity_set;
	public int humidity_dot_set;
	public byte setMode;
	public byte controlType = 64;
	public byte timingOpenMark;
	public byte timingOpenHour;
	public byte timingOpenMinute;
	public byte timingCloseMark;
	public byte timingCloseHour;
	public byte timingCloseMinute;

	public int timingFuncOn;
	public int humidity;
	public int humidity_dot;
	public boolean isDisplay;

	@Override
	public byte[] toBytes() {
		fcCon fccon = new fcCon();
		int st[] = new int[128];
		int out[] = new int[10];
		int len = 0;
		
		fccon.btnSound = 1;
		fccon.controlSource = 1;
		fccon.optCommand = 3;
		
		mOrder ++;
		fccon.order = mOrder;
		
		fccon.runStatus = powerMode;
		fccon.windSpeed = windSpeed;
		fccon.humidity = humidity_set;
		fccon.humidity_set_dot = humidity_dot_set;
		// Mode goes only into mode_FD_return, the same field DataBodyHumiResponse reads it back
		// from.
		fccon.mode_FD_return = (byte)setMode;
		// Display on is sent as displayClass 0 and off as 7, the two values the response parser
		// recognises.
		fccon.displayClass = ( isDisplay ? 0 : 7);

		len = fccon.stdAirConEx_pro2byte(0xa1, 4, st, st.length, out, out.length);
		byte[] bodyBytes = toBytes(st, len);
				
		// Cloned before addHead, so getTestData sees the body without the head.
		testData = bodyBytes.clone();
		bodyBytes = addHead(bodyBytes, fcCon.HUMI);
		printHexString(bodyBytes);
		return bodyBytes;
	}


	@Override
	public byte[] toBytesSecond() {
		return new byte[0];
	}


	public byte[] getTestData() {
		// Gives an empty array until toBytes has run.
		return testData == null ? new byte[0] : testData;
	}

	@Override
	public Object toObject(byte[] data) {
		return null;
	}

	@Override
	public void setDataBodyStatus(BaseDevice request) {
		// A non-Humidification argument leaves all fields unchanged.
		if(request instanceof Humidification){
			this.powerMode = ((Humidification)request).powerMode;
			this.windSpeed = ((Humidification)request).windSpeed;
			this.humidity_set = ((Humidification)request).humidity_set;
			this.humidity_dot_set = ((Humidification)request).humidity_dot_set;
			this.setMode = ((Humidification)request).setMode;
			this.isDisplay = ((Humidification)request).isDisplay;
		}
	}

}
