/*
 * Decodes a device response into a capability record: getDeviceBean drops the first 10 bytes,
 * requires the next byte to be 0xB5, then walks a run of records, each made of two id bytes, a
 * length byte and value bytes, passing each to setFuncEnable. setFuncEnable copies the first value
 * byte into MotorType, light or humi, and for humi also derives the six boolean flags. Results go
 * into a new instance, never into the receiver.
 */
package com.example.mideaoem.model;

import android.util.Log;

import com.example.mideaoem.bean.DeviceBean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Humidifier function set, parsed from a device's 0xB5 response.
 */

public class HumiFunctions extends  DeviceBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public boolean Auto;
	public boolean Low;
	public boolean Middle;
	public boolean High;
	public boolean Strong;
	public boolean NoPolar;

	public static final int Motor_normal = 0; //Normal mode
	public static final int Motor_wuji = 1;
	public static final int Motor_Level1 = 2;
	public static final int Motor_Level2 = 3;
	public static final int Motor_Level3 = 4;
	public static final int Motor_Level4 = 5;
	public static final int Motor_Level5 = 6;
	public static final int Motor_Level6 = 7;

	/**
	 * A frame that is too short or lacks 0xB5 comes back with this default of 1 and all flags
	 * false.
	 */
	public int MotorType = Motor_wuji;
	public int humi; //Humidity
	public int light;

	public void setAsDefault() {

		MotorType = Motor_Level6;
		humi = 3;
		light = 2;
	}

	@Override
	public String toString() {
		return "{"
				+ "\"MotorType\":" + MotorType
				+ ",\"humi\":" + humi
				+ ",\"light\":" + light
				+ "}";
	}
	
	@Override
	public byte[] toBytes() {
		return null;
	}

	/**
	 * Renders each byte as two lowercase hex digits plus a comma, e.g. bytes 0x0A and 0xFF give
	 * "0a,ff,".
	 */
	public static String printHexString( byte[] b) {
		StringBuilder bu = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			bu.append(hex + ",");
		}

		return bu.toString();
	}
	@Override
	public DeviceBean getDeviceBean(byte[] data) {

		Log.d("rawData","result = " + printHexString(data));
		byte[] temp;
		HumiFunctions mfunc = new HumiFunctions();
		if (data.length <= 10) {
			return mfunc;
		}
		temp = Arrays.copyOfRange(data,10, data.length);
		byte size = temp[temp.length-1];
		if(temp[0] == (byte) 0xB5) {
			byte[] newTemp;
			// temp[1] is read as the record count; the first record's id bytes sit at temp[2] and
			// temp[3], its length at temp[4].
			int type = temp[1];
			int funcCnt = 0;
			int index = 4;
			// If the count is zero or negative it is never matched, so only the bounds checks end
			// the loop.
			do {
				if (index >= temp.length) {
					return mfunc;
				}
				byte h = temp[index - 2];
				byte l = temp[index - 1];
				int length = temp[index];
				// A zero or negative length, or no room for a value byte, stops parsing and keeps
				// the fields set so far.
				if (length < 1 || index + 1 >= temp.length) {
					return mfunc;
				}
				newTemp = new byte[length];
				newTemp[0] = temp[index + 1];
				// l, the second id byte, is passed first; setFuncEnable groups on it and picks the
				// field by h.
				this.setFuncEnable(l, h, newTemp, mfunc);

				// Moves from one length byte to the next: with length 1 at index 4, the next
				// record's ids are at 6 and 7 and its length is at 8.
				index = index + length + 3;
				funcCnt++;
			} while (funcCnt != type);
		}

		return mfunc;
	}

	private void setFuncEnable(byte l, byte h, byte[] data,HumiFunctions mfunc){

		if(l == 0x02 ) {
			switch (h) {
				case 0x10:
					mfunc.MotorType = data[0];
					break;
				case 0x24:
					mfunc.light = data[0];
					break;

				case 0x23:
					mfunc.humi = data[0];
					// Each listed humi value sets all six flags, e.g. 5 makes High, Low and Auto
					// true; other values leave the flags untouched.
					switch (mfunc.humi) {
						case 0x00:
							mfunc.High=mfunc.Middle=mfunc.Low=mfunc.Strong=mfunc.Auto=mfunc.NoPolar=false;
							break;
						case 0x01:
							mfunc.High=mfunc.Low=mfunc.Strong=mfunc.Auto=mfunc.NoPolar=false;
							mfunc.Middle=true;
							break;
						case 0x02:
							mfunc.Middle=mfunc.Strong=mfunc.Auto=mfunc.NoPolar=false;
							mfunc.High=mfunc.Low=true;
							break;
						case 0x03:
							mfunc.Strong=mfunc.Auto=mfunc.NoPolar=false;
							mfunc.High=mfunc.Middle=mfunc.Low=true;
							break;
						case 0x04:
							mfunc.Auto=mfunc.NoPolar=false;
							mfunc.High=mfunc.Middle=mfunc.Low=mfunc.Strong=true;
							break;
						case 0x05:
							mfunc.Middle=mfunc.Strong=mfunc.NoPolar=false;
							mfunc.High=mfunc.Low=mfunc.Auto=true;
							break;
						case 0x06:
							mfunc.Strong=mfunc.NoPolar=false;
							mfunc.High=mfunc.Low=mfunc.Auto=mfunc.Middle=true;
							break;
						case 0x07:
							mfunc.NoPolar=false;
							mfunc.High=mfunc.Low=mfunc.Auto=mfunc.Middle=mfunc.Strong=true;
							break;
						// -1 is the byte 0xFF, since the signed byte is widened to int.
						case -1:
							mfunc.High=mfunc.Middle=mfunc.Low=mfunc.Strong=mfunc.Auto=false;
							mfunc.NoPolar=true;
							break;

					}
					break;

			}

		}
	}

}
