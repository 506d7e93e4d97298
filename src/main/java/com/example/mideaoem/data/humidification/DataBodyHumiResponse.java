/*
 * Parses a humidifier status frame into a new Humidification. Signed bytes are widened to 0–255
 * ints, decoded by fcCon.stdAirConEx_byte2pro, and the decoded fields are copied across. Tank and
 * display values are mapped to booleans, and the result is logged under the rawData tag before it
 * is returned.
 */
package com.example.mideaoem.data.humidification;

import android.util.Log;

import com.example.mideaoem.data.BaseDevice;
import com.example.mideaoem.data.FactoryDataBody;
import com.example.mideaoem.data.fcCon;

/**
 * 查询加湿器返回数据
 */
public class DataBodyHumiResponse extends FactoryDataBody {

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
		Humidification humidification = new Humidification();
		fcCon fccon = new fcCon();
			int intData[] = new int[data.length];
			for (int i = 0; i < data.length; i++) {
				intData[i] = data[i];
				// Restores the unsigned byte value, so -1 becomes 255.
				if (intData[i] < 0) {
					intData[i] += 256;
				}
			}

			int st[] = new int[1];

			fccon.stdAirConEx_byte2pro(intData, intData.length, 1, st, 1);

			// 运行模式
			humidification.powerMode = (byte) fccon.runStatus;

			humidification.setMode =  (byte) fccon.mode_FD_return;
			
			// 当前湿度
			humidification.humidity = fccon.humidity_cur;
			humidification.humidity_dot = fccon.humidity_cur_dot;

			humidification.humidity_set = fccon.humidity;
			humidification.humidity_dot_set = fccon.humidity_set_dot;

			// 风速显示
			humidification.windSpeed = fccon.windSpeed;

			// 水箱
			if (fccon.tankShow == 0) {
				// Here a decoded tankShow of 0 sets the indicator true, and any other value sets
				// it false.
				humidification.tankShow = true;
			} else {
				humidification.tankShow = false;
			}
			
			// 屏显
			 if(fccon.displayClass == 0){
				 // displayClass values other than 0 and 7 leave isDisplay at its field default,
				 // false.
				 humidification.isDisplay = true;
			 } else if (fccon.displayClass ==7){
				 humidification.isDisplay = false;
			 }
			 Log.d("rawData", humidification.toString());
		return humidification;
	}

	@Override
	public void setDataBodyStatus(BaseDevice base) {
	}

}
