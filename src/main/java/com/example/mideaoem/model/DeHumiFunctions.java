/*
 * Holds the feature flags and motor type reported by a dehumidifier. getDeviceBean parses a 0xB5
 * reply into a new instance through setFuncEnable and leaves this one untouched, while
 * setAsDefault fills in a full preset. toBytes builds no frame and returns null.
 */
package com.example.mideaoem.model;

import android.util.Log;

import com.example.mideaoem.bean.DeviceBean;

import java.io.Serializable;
import java.util.Arrays;

public class DeHumiFunctions extends DeviceBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public static final int Motor_normal = 0;
	public static final int Motor_wuji = 1;
	public static final int Motor_Level1 = 2;
	public static final int Motor_Level2 = 3;
	public static final int Motor_Level3 = 4;
	public static final int Motor_Level4 = 5;
	public static final int Motor_Level5 = 6;
	public static final int Motor_Level6 = 7;
	public boolean Pumb = false; // 连续抽水
	public boolean Anion = false; // 负离子
	public boolean AutoDehumi = false; // 自动除湿
	public boolean DryClothes = false; // 干衣功能
	/**
	 * Raw motor code from record 0x10, comparable with the Motor_ constants; it starts at 1.
	 */
	public int MotorType = 1; // 电机类型 
	/**
	 * Turns on all four features and sets MotorType to Motor_Level4 (5).
	 */
	public void setAsDefault() {
		Pumb = true;
		Anion = true;
		AutoDehumi = true;
		DryClothes = true;
		MotorType = Motor_Level4;
	}
	@Override
	public String toString() {
		return "{\"Pumb\":"+Pumb+",\"MotorType\":"+MotorType+",\"Anion\":"+Anion+",\"AutoDehumi\":"+AutoDehumi+",\"DryClothes\":"+DryClothes+"}";
	}
	@Override
	public byte[] toBytes() {
		return null;
	}
	@Override
	public DeviceBean getDeviceBean(byte[] bytes) {
		Log.d("rawData", "result = "+printHexString(bytes));
		// Results go into a fresh instance, so a short or unrecognised reply yields all features
		// off and MotorType 1.
		DeHumiFunctions mFunctions = new DeHumiFunctions();
		int lens = bytes.length;
		if (lens <= 10) {
			return mFunctions;
		}
		byte[] realResult = Arrays.copyOfRange(bytes, 10, lens);
		byte isNeedSendAgain = realResult[realResult.length-1];
		if (realResult[0] == -75) {
			int type = realResult[1];
			int n = 0;
			// Same record layout as in CmdB5 (d2, d1, length, data, next record at i + length +
			// 3). Here a zero or negative length ends parsing, the record count is used as sent,
			// and only the first data byte is copied.
			for (int i = 4; i < realResult.length; ) {
				byte d2 = realResult[i-2];
				byte d1 = realResult[i-1];
				int length = realResult[i];
				if (length < 1 || i + 1 >= realResult.length) {
					break;
				}
				byte[] data = new byte[length];
				data[0] = realResult[i+1];
				
				setFuncEnable(d1, d2, data, mFunctions);
				i = i + length + 3;
				n++;
				if (n == type) {
					break;
				}
			}
		}
		return mFunctions;
	}
	
	public static String printHexString(byte[] b) {
		  StringBuilder sb = new StringBuilder();
		   for (int i = 0; i < b.length; i++) { 
		     String hex = Integer.toHexString(b[i] & 0xFF); 
		     if (hex.length() == 1) { 
		       hex = '0' + hex; 
		     } 
		     sb.append(hex+",");
		  }
		  return sb.toString();
	} 
	
	/**
	 * Only group 0x02 is read; each feature is on when its byte is 1, and motor code 0x10 is
	 * stored unchanged.
	 */
	private void setFuncEnable(byte d1,byte d2,byte[] data, DeHumiFunctions mfunc) {
		if (d1 == (byte) 0x2) {
			switch (d2) {
				case 0x20: // 干衣功能
					mfunc.DryClothes = data[0] == 1 ? true : false;
					break;
				case 0x1f: // 自动除湿
					mfunc.AutoDehumi = data[0] == 1 ? true : false;
					break;
				case 0x1e: // 负离子
					mfunc.Anion = data[0] == 1 ? true : false;
					break;
				case 0x1d: // 连续抽水
					mfunc.Pumb = data[0] == 1 ? true : false;
					break;
				case 0x10:// 电机类型
					mfunc.MotorType = data[0];
					break;
				default:
					break;
			}
		}
	}
}
