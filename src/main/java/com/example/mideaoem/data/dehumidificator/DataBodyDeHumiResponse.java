/*
 * Parses a dehumidifier status frame into a new DeHumidification. toObject widens the signed bytes
 * to 0–255 ints and passes them to fcCon.stdAirConEx_byte2pro. It then copies the decoded fcCon
 * fields onto the device, turning indicator and display values into booleans. toBytes returns
 * null, and setDataBodyStatus does nothing.
 */
package com.example.mideaoem.data.dehumidificator;

import com.example.mideaoem.data.BaseDevice;
import com.example.mideaoem.data.FactoryDataBody;
import com.example.mideaoem.data.fcCon;

public class DataBodyDeHumiResponse extends FactoryDataBody {
	public short commandCode;//命令码

	@Override
	public byte[] toBytes() {
		return null;
	}
	
	@Override
	public byte[] toBytesSecond() {
		return new byte[0];
	}

	@Override
	public Object toObject(byte[] data) {
		DeHumidification deHumidification = new DeHumidification();
		fcCon fccon = new fcCon();
		int intData[] = new int[data.length];
		// Java bytes are signed, so adding 256 to a negative value restores the unsigned value:
		// 0xC8 is read as -56 and becomes 200.
		for (int i = 0; i < data.length; i++) {
			intData[i] = data[i];
			if (intData[i] < 0) {
				intData[i] += 256;
			}
		}

		int st[] = new int[1];

		// The decoded values are read afterwards from fccon's fields rather than from a return
		// value.
		fccon.stdAirConEx_byte2pro(intData, intData.length, 1, st, 1);

		// Only exactly 1 counts as on; any other decoded value stores 0.
		if(fccon.ionSetSwitch == 1){
			deHumidification.ionSetSwitch = 1;
		} else {
			deHumidification.ionSetSwitch = 0;
		}

		// 运行模式
		deHumidification.powerMode = fccon.runStatus;

		// 工作模式
		deHumidification.setMode = fccon.mode_F1_return;

		// 当前湿度
		deHumidification.humidity = fccon.humidity_cur;
		deHumidification.humidity_dot = fccon.humidity_cur_dot;

		// 滤网标记
		 if(fccon.filterShow == 0){
			 // Any nonzero decoded filterShow marks the filter indicator as shown.
			 deHumidification.filterShow = false;
		 } else {
			 deHumidification.filterShow = true;
		 }

		// 湿度设置值
		if (deHumidification.setMode == 1){
			// Both branches copy fccon.humidity, but only mode 1 (MODE_A1_SET) also copies the
			// decimal part; in other modes humidity_dot_set keeps its default of 0.
			deHumidification.humidity_set = fccon.humidity;
			deHumidification.humidity_dot_set = fccon.humidity_set_dot;
		} else {
			//非定湿模式下的湿度值
			deHumidification.humidity_set = fccon.humidity;
		}

		// 风速显示
		deHumidification.windSpeed = fccon.windSpeed;

		// 上下摆风
		deHumidification.upanddownSwing = fccon.upanddownSwing;

		// 定时关机小时
		deHumidification.timingCloseHour = (byte) fccon.timingOffHour;

		// 定时关机分钟
		deHumidification.timingCloseMinute = (byte) fccon.timingOffMinute;

		// 定时关机标记
		deHumidification.timingCloseMark = (byte) fccon.timingOffSwitch;

		// 定时开机小时
		deHumidification.timingOpenHour = (byte) fccon.timingOnHour;

		// 定时开机分钟
		deHumidification.timingOpenMinute = (byte) fccon.timingOnMinute;

		// 定时开机标记
		deHumidification.timingOpenMark = (byte) fccon.timingOnSwitch;

		// 水箱显示
		if (fccon.tankShow == 100) {
			// Only the exact value 100 sets the tank indicator; the humidifier parser uses 0
			// instead.
			deHumidification.tankShow = true;
		} else {
			deHumidification.tankShow = false;
		}

		// 屏显
		if(fccon.displayClass == 7){
			// 7 is the off value that DataBodyDeHumiRequest writes; every other value counts as
			// on.
			deHumidification.isDisplay = false;
		}else {
			deHumidification.isDisplay = true;
		}
		
		return deHumidification;
	}

	@Override
	public void setDataBodyStatus(BaseDevice base) {
	}

}
