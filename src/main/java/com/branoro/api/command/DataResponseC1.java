/*
 * Parses a response frame into a C1Status; toBytes builds nothing and returns null. toObject drops
 * the first 10 bytes and the last byte of the frame. From what remains, it takes the bytes at
 * indexes 16-18 (frame bytes 26-28) as an integer part and two fraction parts, then formats them
 * as a string of hex digits.
 */
package com.branoro.api.command;

import android.util.Log;

import com.branoro.bean.base.DeviceBean;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataResponseC1 extends FactoryDataBody {
	byte Zerobyte;

	byte FirstByte;

	byte Secondbyte;

	byte Thirdbyte;

	byte Fourthbyte;

	byte Fifthbyte;

	byte Sixthbyte;

	byte Seventhbyte;

	byte Eighthbyte;

	byte Ninethbyte;

	byte Tenthbyte;

	byte Eleventhbyte;

	byte Twelfthbyte;

	byte Thirteenthbyte;

	byte Fourteenthbyte;

	byte Fifteenthbyte;

	byte Sixteenthbyte;

	byte Seventeenthbyte;

	byte Eighteenthbyte;

	byte Nineteenthbyte;

	byte Twentieth;

	byte Twenty_first;
	byte Twenty_second;

	@Override
	public byte[] toBytes() {
		byte[] rawData = null;
		return rawData;
	}

	@Override
	public Object toObject(byte[] data) {

		C1Status status = new C1Status();

		// Null input yields an empty C1Status rather than an error.
		if(data==null){
			return status;
		}
		// The frame must be at least 30 bytes long, or reading index 18 of the copy fails.
		byte[] data_b = Arrays.copyOfRange(data, 10, data.length-1);
		Zerobyte = data_b[0]; 
		Sixteenthbyte= data_b[16];
		status.zhengshu = Sixteenthbyte;
		Seventeenthbyte= data_b[17];
		status.decimalFirst = Seventeenthbyte;
		Eighteenthbyte= data_b[18];
		status.decimalSecond = Eighteenthbyte;
		Log.i("c1_debug"," Sixteenthbyte *******= "+Sixteenthbyte);
		Log.i("c1_debug"," Seventeenthbyte **********= "+Seventeenthbyte);
		Log.i("c1_debug"," Eighteenthbyte ********= "+Eighteenthbyte);
		Log.i("c1_debug"," status.zhengshu = "+status.zhengshu);
		Log.i("c1_debug"," status.decimalFirst = "+status.decimalFirst);
		Log.i("c1_debug"," status.decimalSecond = "+status.decimalSecond);

		// Each fraction byte is printed as hex and padded to two digits. A negative byte widens to
		// an int, so -1 prints as "ffffffff".
		String first =  Integer.toHexString(status.decimalFirst).length()<2 ? "0" + Integer.toHexString(status.decimalFirst) : Integer.toHexString(status.decimalFirst);
		String second = Integer.toHexString(status.decimalSecond).length()<2 ? "0" +Integer.toHexString(status.decimalSecond) : Integer.toHexString(status.decimalSecond);
		// first/second are zero-padded to two digits
		if (status.zhengshu==0 && "00".equals(second) && "00".equals(first)) {
			// When all three bytes are zero, the result is "0" rather than "0.0000".
			status.strNum = "0";
		}else{
			// For example, 0x12, 0x34 and 0x56 give "12.3456".
			status.strNum = Integer.toHexString(status.zhengshu)+"."+first+second;	
			// Every run of letters is removed from the hex text, so "1a.0203" becomes "1.0203".
			Pattern pattern = Pattern.compile("[a-z]+");  
			Matcher matcher = pattern.matcher(status.strNum);
			while(matcher.find()){
				status.strNum = status.strNum.replaceAll(matcher.group(), "");	
			}
		}
		Log.i("c1_debug"," status.strNum = "+status.strNum);
		return status;
	}

	@Override
	public void setDataBodyStatus(DeviceBean newStatus) {

	}

}
