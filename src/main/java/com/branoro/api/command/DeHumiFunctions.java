/*
 * Parses a status reply into a new DeHumiFunctions whose four boolean features and MotorType come
 * from type-length-value records. getDeviceBean logs the bytes with printHexString, drops a
 * 10-byte prefix and requires 0xB5 as the next byte. It then walks the records, handing each one's
 * type bytes and first data byte to setFuncEnable, which writes the matching field.
 */
package com.branoro.api.command;

import android.util.Log;

import com.branoro.bean.base.DeviceBean;

import java.io.Serializable;
import java.util.Arrays;

public class DeHumiFunctions extends DeviceBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean Pumb = false; // 排水泵

	public boolean Anion = false;// 负氧离子发生器

	public boolean AutoDehumi = false;// 自动除湿

	public boolean DryClothes = false;// 干衣功能

	public static final int Motor_normal = 0;
	public static final int Motor_wuji=1;
	public static final int Motor_Level1=2;
	public static final int Motor_Level2=3;
	public static final int Motor_Level3=4;
	public static final int Motor_Level4=5;
	public static final int Motor_Level5=6;
	public static final int Motor_Level6=7;


	/**
	 * A 0x02/0x10 record overwrites this with the raw signed data byte, so it can hold values
	 * outside the Motor_ constants.
	 */
	public int MotorType = Motor_wuji;
	
	public void setAsDefault() {
		Pumb = true;
		Anion = true;
		AutoDehumi = true;
		DryClothes = true;
		MotorType = DeHumiFunctions.Motor_Level4;
	}

	@Override
	public String toString() {
		return "{" + "\"Pumb\":" + Pumb + "," +
				"\"MotorType\":" + MotorType + "," +
				"\"Anion\":" + Anion + "," +
				"\"AutoDehumi\":" + AutoDehumi + "," +
				"\"DryClothes\":" + DryClothes +
				"}";
	}

	@Override
	public byte[] toBytes() {
		return null;
	}

	@Override
	public DeviceBean getDeviceBean(byte[] b) {

		Log.d("rawData", "result = " + printHexString(b));

		DeHumiFunctions cmdB5 = new DeHumiFunctions();

		int lens = b.length;
		// With 10 bytes or fewer the result keeps its initial values: all flags false and
		// MotorType 1.
		if (lens <= 10) {
			return cmdB5;
		}
		byte[] realResult = Arrays.copyOfRange(b, 10, lens);
		byte xor = realResult[realResult.length - 1];
		// 判断包头
		if (realResult.length > 1 && realResult[0] == (byte) 0xB5) {

			int length = realResult[1];
			int count = 0;
			// Example run B5 01 10 02 01 05: i starts on the length byte 01 with type bytes 10 and
			// 02 before it, data 05 sets MotorType to 5, and the record count 01 ends the loop;
			// otherwise the step of length + 3 lands on the next record's length byte.
			for (int i = 4; i < realResult.length; i = i + realResult[i] + 3) {
				byte type0 = realResult[i - 2];
				byte type1 = realResult[i - 1];
				int dataLens = realResult[i];
				// Breaking here keeps a zero or negative length from becoming the loop step.
				if (dataLens <= 0 || i + dataLens >= realResult.length) {
					break;
				}
				byte data[] = new byte[dataLens];
				data[0] = realResult[i + 1];
				// type1 goes first, so setFuncEnable switches on the byte at i-1 as the group and
				// the byte at i-2 as the function.
				setFuncEnable(type1, type0, data, cmdB5);
				count++;
				if (count == length) {
					break;
				}
			}
		}
		return cmdB5;
	}
	
	
	public static String printHexString(byte[] b) {

		StringBuilder strBuilder = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			strBuilder.append(hex + ",");
		}
		return strBuilder.toString();
	}

	private void setFuncEnable(byte funcByte1, byte funcByte2,
			byte[] funcByte3, DeHumiFunctions mfunc) {
		// Only group 0x02 is handled, and a flag field becomes true only for data byte 1.
		switch (funcByte1) {
		case 0x02:
			switch (funcByte2) {
			case 0x10:
				mfunc.MotorType = funcByte3[0];
				break;
				
			case 0x1D:
				mfunc.Pumb = (funcByte3[0] == 1);
				break;
				
			case 0x1E:
				mfunc.Anion = (funcByte3[0] == 1);
				break;
				
			case 0x1F:
				mfunc.AutoDehumi = (funcByte3[0] == 1);
				break;
				
			case 0x20:
				mfunc.DryClothes = (funcByte3[0] == 1);
				break;
				

			}

			break;
		}
	}
	
	

}
