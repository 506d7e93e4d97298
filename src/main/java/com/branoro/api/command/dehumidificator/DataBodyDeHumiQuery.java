/*
 * Builds the outgoing status-query frame for the dehumidifier. It sets no sound, operation command
 * 3 and the next sequence number on a fresh fcCon, then encodes with code 161 into a 128-slot int
 * buffer. The encoded bytes are wrapped with the DEHUMI head. Decoding and status copying do
 * nothing here.
 */
package com.branoro.api.command.dehumidificator;

import com.branoro.api.command.FactoryDataBody;
import com.branoro.api.command.fcCon;
import com.branoro.bean.base.DeviceBean;

public class DataBodyDeHumiQuery extends FactoryDataBody {

	@Override
	public byte[] toBytes() {
		fcCon fcCon = new fcCon();
		int[] buffer = new int[128];
		int[] indexPointer = new int[10];

		fcCon.sound = 0;
		fcCon.optCommand = 3;
		// The inherited counter is bumped before each build, so repeated queries carry increasing
		// order values.
		mOrder++;
		fcCon.order = mOrder;

		int length = fcCon.stdAirConEx_pro2byte(161,
				1, buffer, buffer.length,
				indexPointer, indexPointer.length);

		byte[] data = toBytes(buffer, length);
		return addHead(data, com.branoro.api.command.fcCon.DEHUMI, true);
	}

	@Override
	public Object toObject(byte[] data) {
		return null;
	}

	@Override
	public void setDataBodyStatus(DeviceBean newStatus) {

	}

}
