/*
 * Parses a status reply into a new HumiFunctions holding MotorType, humi and light. It uses the
 * same 10-byte prefix, 0xB5 head check and type-length-value walk as DeHumiFunctions.
 * setFuncEnable also expands the humi code into the six boolean flags by a fixed table.
 */
package com.branoro.api.command;

import android.util.Log;

import com.branoro.bean.base.DeviceBean;

import java.io.Serializable;
import java.util.Arrays;

public class HumiFunctions extends DeviceBean implements Serializable {

	private static final long serialVersionUID = 1L;

	
	public static final int Motor_normal = 0;
	public static final int Motor_wuji=1;
	public static final int Motor_Level1=2;
	public static final int Motor_Level2=3;
	public static final int Motor_Level3=4;
	public static final int Motor_Level4=5;
	public static final int Motor_Level5=6;
	public static final int Motor_Level6=7;


	public int MotorType = Motor_wuji;
	
	public void setAsDefault() {
		// Sets the raw codes only. The six boolean flags keep their current values, since only
		// setFuncEnable derives them from humi.
		MotorType = 7;
		humi  = 3;
		light = 2;
	}

	@Override
	public String toString() {
		return "{" + "\"MotorType\":" + MotorType + "," +
				"\"humi\":" + humi + "," +
				"\"light\":" + light +
				"}";
	}

	@Override
	public byte[] toBytes() {
		return null;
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
	
	/**
	 * These are set together only in the 0x23 case below, and every listed code gives High and Low
	 * the same value.
	 */
	public boolean High,Low,Middle,Strong,Auto,NoPolar;

	@Override
	public DeviceBean getDeviceBean(byte[] b) {

		Log.d("rawData", "result = " + printHexString(b));

		HumiFunctions cmdB5 = new HumiFunctions();

		int lens = b.length;
		// Short replies return an instance with MotorType 1, humi and light 0 and all flags false.
		if (lens <= 10) {
			return cmdB5;
		}
		byte[] realResult = Arrays.copyOfRange(b, 10, lens);
		byte xor = realResult[realResult.length - 1];
		// 判断包头
		if (realResult.length > 1 && realResult[0] == (byte) 0xB5) {

			int length = realResult[1];
			int count = 0;
			// i points at each record's length byte with its two type bytes just before it, and
			// the step of length + 3 lands on the next record's length byte.
			for (int i = 4; i < realResult.length; i = i + realResult[i] + 3) {
				byte type0 = realResult[i - 2];
				byte type1 = realResult[i - 1];
				int dataLens = realResult[i];
				if (dataLens <= 0 || i + dataLens >= realResult.length) {
					break;
				}
				byte data[] = new byte[dataLens];
				data[0] = realResult[i + 1];
				setFuncEnable(type1, type0, data, cmdB5);
				count++;
				if (count == length) {
					break;
				}
			}
		}
		return cmdB5;
	}
	
	public int humi;
	
	public int light;
	

	private void setFuncEnable(byte funcByte1, byte funcByte2,
			byte[] funcByte3, HumiFunctions mfunc) {
		switch (funcByte1) {
		case 0x02:
			switch (funcByte2) {
			case 0x10:
				mfunc.MotorType = funcByte3[0];
				break;
			case 0x23:
				mfunc.humi = funcByte3[0];
				// Data bytes are signed, so 0xFF arrives as -1 and sets only NoPolar. For example,
				// code 5 makes High, Low and Auto true and Middle and Strong false. Codes outside
				// -1 to 7 still store humi but leave the flags as they were, which is all false on
				// the fresh instance from getDeviceBean.
				switch (funcByte3[0]){
				case 0:
					mfunc.High=mfunc.Middle=mfunc.Low=mfunc.Strong=mfunc.Auto=mfunc.NoPolar=false;
					break;
				case -1:
					mfunc.High=mfunc.Middle=mfunc.Low=mfunc.Strong=mfunc.Auto=false;
					mfunc.NoPolar=true;
					break;
				case 1:
					mfunc.High=mfunc.Low=mfunc.Strong=mfunc.Auto=mfunc.NoPolar=false;
					mfunc.Middle=true;
					break;
				case 2:					
					mfunc.Middle=mfunc.Strong=mfunc.Auto=mfunc.NoPolar=false;
					mfunc.High=mfunc.Low=true;
					break;
				case 3:
					mfunc.Strong=mfunc.Auto=mfunc.NoPolar=false;
					mfunc.High=mfunc.Middle=mfunc.Low=true;
					break;
				case 4:					
					mfunc.Auto=mfunc.NoPolar=false;
					mfunc.High=mfunc.Middle=mfunc.Low=mfunc.Strong=true;
					break;
				case 5:
					mfunc.Middle=mfunc.Strong=mfunc.NoPolar=false;
					mfunc.High=mfunc.Low=mfunc.Auto=true;
					break;
				case 6:
					mfunc.Strong=mfunc.NoPolar=false;
					mfunc.High=mfunc.Low=mfunc.Auto=mfunc.Middle=true;
					break;
				case 7:					
					mfunc.NoPolar=false;
					mfunc.High=mfunc.Low=mfunc.Auto=mfunc.Middle=mfunc.Strong=true;
					break;
				}
				break;
			case 0x24:
				// light keeps the raw signed data byte with no range check.
				mfunc.light = funcByte3[0];
				break;
			}
			break;
		}
	}
	

}
