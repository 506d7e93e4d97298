/*
 * Builds the dehumidifier status-query frame. A fresh fcCon gets sound off, operation command 3
 * and the next order number. It is encoded with code 0xa1 and argument 1 into an int buffer,
 * turned into bytes and wrapped with the DEHUMI head.
 */
package com.example.mideaoem.data.dehumidificator;

import com.example.mideaoem.data.BaseDevice;
import com.example.mideaoem.data.FactoryDataBody;
import com.example.mideaoem.data.fcCon;

/**
 * 除湿机查询指令
 */
public class DataBodyDeHumiQuery extends FactoryDataBody {

	@Override
	public byte[] toBytes() {
		fcCon fccon = new fcCon();
		int st[] = new int[128];
		int out[] = new int[10];
		int len;

		fccon.sound = 0;
		fccon.optCommand = 3;
		
		// mOrder is raised before it is copied, so each call carries a number one above the
		// previous call's.
		mOrder ++;
		fccon.order = mOrder;

		len = fccon.stdAirConEx_pro2byte(0xa1, 1, st, st.length, out, out.length);
		byte[] bodyBytes = toBytes(st, len);
		
		// The query builders pass true to addHead, while the request builders use the two-argument
		// form.
		bodyBytes = addHead(bodyBytes, fcCon.DEHUMI, true);
		printHexString(bodyBytes);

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
