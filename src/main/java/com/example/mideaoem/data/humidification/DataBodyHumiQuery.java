/*
 * Builds the humidifier status-query frame in the same way as the dehumidifier query, except that
 * it encodes with code 0xfd and adds the HUMI head. Each call takes the next order number from
 * mOrder.
 */
package com.example.mideaoem.data.humidification;

import com.example.mideaoem.data.BaseDevice;
import com.example.mideaoem.data.FactoryDataBody;
import com.example.mideaoem.data.fcCon;

/**
 * 加湿器查询指令
 */
public class DataBodyHumiQuery extends FactoryDataBody {

	@Override
	public byte[] toBytes() {
		fcCon fccon = new fcCon();
		int st[] = new int[128];
		int out[] = new int[10];
		int len;

		fccon.sound = 0;
		fccon.optCommand = 3;
		
		mOrder ++;
		fccon.order = mOrder;

		len = fccon.stdAirConEx_pro2byte(0xfd, 1, st, st.length, out, out.length);
		byte[] bodyBytes = toBytes(st, len);

		// printHexString runs on the body before the head is added, and its result is discarded.
		printHexString(bodyBytes);
		bodyBytes = addHead(bodyBytes, fcCon.HUMI, true);

		return bodyBytes;
	}

	@Override
	public byte[] toBytesSecond() {
		return new byte[0];
	}

	@Override
	public Object toObject(byte[] data) {
		return null;
	}

	@Override
	public void setDataBodyStatus(BaseDevice base) {
	}

}
