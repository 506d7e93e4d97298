/*
 * Supplies a fixed, prebuilt query frame: toBytes returns the same array object every time, so
 * changes a caller makes to it persist. The other two overrides do nothing.
 */
package com.branoro.api.command;

import com.branoro.bean.base.DeviceBean;

public class DataBodyDevQuery extends FactoryDataBody {
	byte[] bytes = new byte[] { (byte) 0xAA, 0x20, (byte) 0xAC, 0, 0, 0, 0,
			0, 0, 3, 65, -127, 0, -1, 3, -1, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 3, -51, -100 };

	@Override
	public byte[] toBytes() {
		return bytes ;
	}

	@Override
	public Object toObject(byte[] data) {

		return null;
	}

	@Override
	public void setDataBodyStatus(DeviceBean newStatus) {
	}

}
