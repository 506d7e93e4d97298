/*
 * Supplies a fixed 0x41 query frame: toBytes returns the same array object every time, so changes
 * a caller makes to it persist. The other overrides do nothing.
 */
package com.branoro.api.command;

import com.branoro.bean.base.DeviceBean;

public class DataBodyQuery41 extends FactoryDataBody {
	byte[] bytes = new byte[] { (byte) 0xAA, 0x20, (byte) 0xAC, 0, 0, 0, 0,
			0, 3, 3, 0X41, (byte) 0x81, 1, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 0X10, 0X53 };

	@Override
	public byte[] toBytes() {

		return bytes;
	}

	@Override
	public Object toObject(byte[] data) {

		return null;
	}

	@Override
	public void setDataBodyStatus(DeviceBean newStatus) {
	}

}
