/*
 * Decodes a dehumidifier status reply into a new DeHumidification. The frame's inner payload is
 * parsed by fcCon.stdAirConEx_byte2pro, and the decoded slots are mapped onto the bean with some
 * conversions into booleans. toBytes returns null, so this class is used only for incoming data.
 */
package com.branoro.api.command.dehumidificator;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.api.command.fcCon;
import com.branoro.bean.base.DeviceBean;

import java.util.Arrays;

public class DataBodyDeHumiResponse extends FactoryDataBody {

	public short commandCode;

	@Override
	public byte[] toBytes() {
		return null;
	}

	@Override
	public Object toObject(byte[] bytes) {
		DeHumidification deHumidification = new DeHumidification();
		fcCon fcCon = new fcCon();
		// The first 10 bytes and the final byte are dropped. A 11-byte frame yields an empty
		// payload. Anything shorter than 11 bytes makes copyOfRange throw, because the end index
		// falls below 10.
		byte[] realResult = Arrays.copyOfRange(bytes, 10, bytes.length - 1);
		fcCon.stdAirConEx_byte2pro(realResult, realResult.length, 1,
				new int[1], 1);
		fcCon.ionSet = fcCon.ionSetSwitch;
		// Only an exact 1 counts as ion on; any other value is off.
		if (fcCon.ionSetSwitch == 1)
			deHumidification.ionSetSwitch = true;
		else
			deHumidification.ionSetSwitch = false;
		deHumidification.powerMode = fcCon.runStatus;
		deHumidification.setMode = fcCon.mode_F1_return;
		deHumidification.humidity = fcCon.humidity_cur;
		deHumidification.humidity_dot = fcCon.humidity_cur_dot;
		deHumidification.filterShow = fcCon.filterShow != 0 ? true : false;
		// The set-point decimal is taken only in mode 1. In other modes humidity_dot_set keeps its
		// default of 0.
		if (deHumidification.setMode == 1) {
			deHumidification.humidity_set = fcCon.humidity;
			deHumidification.humidity_dot_set = fcCon.humidity_set_dot;
		} else
			deHumidification.humidity_set = fcCon.humidity;
		deHumidification.windSpeed = fcCon.windSpeed;
		deHumidification.upanddownSwing = fcCon.upanddownSwing;
		// Timing values are narrowed to byte to match the bean's byte fields.
		deHumidification.timingCloseHour = (byte) fcCon.timingOffHour;
		deHumidification.timingCloseMinute = (byte) fcCon.timingOffMinute;
		deHumidification.timingCloseMark = (byte) fcCon.timingOffSwitch;
		deHumidification.timingOpenHour = (byte) fcCon.timingOnHour;
		deHumidification.timingOpenMinute = (byte) fcCon.timingOnMinute;
		deHumidification.timingOpenMark = (byte) fcCon.timingOnSwitch;

		// The tank flag is set only when the raw value is exactly 100.
		if (fcCon.tankShow == 100)
			deHumidification.tankShow = true;
		else
			deHumidification.tankShow = false;
		// Every display class except 7 is treated as display on.
		deHumidification.isDisplay = fcCon.displayClass == 7 ? false : true;
		return deHumidification;
	}

	@Override
	public void setDataBodyStatus(DeviceBean deviceBean) {

	}

}
