/*
 * Builds the outgoing status-query frame for the humidifier. It uses the same steps as the
 * dehumidifier query: no sound, operation command 3 and the next sequence number. It encodes with
 * code 253 and wraps the result with the HUMI head. Decoding and status copying are empty.
 */
package com.branoro.api.command.humidificator;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.api.command.fcCon;
import com.branoro.bean.base.DeviceBean;

public class DataBodyHumiQuery extends FactoryDataBody {

	@Override
	public byte[] toBytes() {
		fcCon fcCon = new fcCon();
		int[] buffer = new int[128];
		int[] indexPointer = new int[10];

		fcCon.sound = 0;
		fcCon.optCommand = 3;
		// Each build takes the next inherited order value before it is stored on the encoder.
		mOrder++;
		fcCon.order = mOrder;

		int length = fcCon.stdAirConEx_pro2byte(253,
				1, buffer, buffer.length,
				indexPointer, indexPointer.length);

		byte[] data = toBytes(buffer, length);
		return addHead(data, com.branoro.api.command.fcCon.HUMI, true);
	}

	@Override
	public Object toObject(byte[] data) {
		return null;
	}

	@Override
	public void setDataBodyStatus(DeviceBean newStatus) {

	}

}
