/*
 * Decodes a humidifier status reply into a new Humidification. The reply goes through the same
 * fcCon parser as the dehumidifier reply. It reads the mode from the FD slot and uses different
 * tank and display rules. The result is logged through its toString before it is returned.
 */
package com.branoro.api.command.humidificator;

import android.util.Log;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.api.command.fcCon;
import com.branoro.bean.base.DeviceBean;

import java.util.Arrays;

public class DataBodyHumiResponse extends FactoryDataBody {

	@Override
	public byte[] toBytes() {
		return null;
	}

	@Override
	public Object toObject(byte[] bytes) {
		Humidification humi = new Humidification();
		fcCon fcCon = new fcCon();
		// The 10-byte prefix and the trailing byte are removed. Frames under 11 bytes make
		// copyOfRange throw.
		byte[] realResult = Arrays.copyOfRange(bytes, 10, bytes.length - 1);
		fcCon.stdAirConEx_byte2pro(realResult, realResult.length, 1,
				new int[1], 1);
		humi.powerMode = (byte) fcCon.runStatus;
		humi.setMode = (byte) fcCon.mode_FD_return;
		humi.humidity = fcCon.humidity_cur;
		humi.humidity_dot = fcCon.humidity_cur_dot;
		humi.humidity_set = fcCon.humidity;
		humi.humidity_dot_set = fcCon.humidity_set_dot;
		humi.windSpeed = fcCon.windSpeed;
		// Here a raw tank value of 0 means true, whereas the dehumidifier decoder needs exactly
		// 100.
		if (fcCon.tankShow == 0)
			humi.tankShow = true;
		else
			humi.tankShow = false;

		// Display classes other than 0 or 7 leave isDisplay at its default false.
		if (fcCon.displayClass == 0) {
			humi.isDisplay = true;
		} else if (fcCon.displayClass == 7) {
			humi.isDisplay = false;
		}
		Log.d("rawData", humi.toString());
		return humi;
	}

	@Override
	public void setDataBodyStatus(DeviceBean newStatus) {

	}

}
