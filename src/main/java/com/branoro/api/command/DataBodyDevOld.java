/*
 * Encodes an air-conditioner control or energy command from field values that setDataBodyStatus
 * copies out of a DeviceStatus. toBytes with command type 0x40 first adjusts several fields, then
 * bit-packs them into 22 body bytes, which setBytes copies into a 25-byte array ending with the
 * counter and a CRC before addHead wraps it. Type 0x41 instead writes a 22-byte energy body
 * directly. toBytes changes the very fields it encodes (flags cleared, setTemperature converted
 * and offset by 16), so each call should be preceded by setDataBodyStatus. The static counter is
 * shared by all instances.
 */
package com.branoro.api.command;

import android.util.Log;

import com.branoro.bean.base.DeviceBean;
import com.branoro.util.TemperatureUtil;
import com.branoro.util.Utils;

import java.util.Arrays;

public class DataBodyDevOld extends FactoryDataBody {
	/**
	 * Rolling frame counter. 0x40 frames write it to byte 23 and then increment it. 0x41 frames
	 * increment it first, skip 3, and write it to byte 20. As a byte it wraps from 127 to -128.
	 */
	private static byte number = 4;		//次数
	/**
	 * Zerobyte through Twenty_first hold body bytes 0 to 21 in order, and setBytes copies them
	 * into the frame.
	 */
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

	byte controlSrc = 1;
	byte keyStatus = 1;
	byte keyBtn;
	byte powerStatus;
	byte imodeResume;
	byte childSleepMode;
	byte test2;
	byte timerMode;
	byte timerEffe;
	byte timer_off;
	byte timer_off_hour;
	byte timer_off_minH;
	byte timer_off_minL;
	byte timer_on;
	byte timer_on_hour;
	byte timer_on_minH;
	byte timer_on_minL;
	byte mode;
	/**
	 * Sent as (value - 12) in the low 5 bits of byte 18; for example 26 encodes as 14.
	 */
	int setNewTemperature;
	byte humidity;
	/**
	 * Holds degrees as received; toBytes replaces it with the encoded 1..14 offset.
	 */
	float setTemperature;
	byte setTemperature_dot;
	byte fanSpeed;
	byte exchangeAir;
	byte dryClean;
	byte ptcAssis;
	byte ptcButton;
	byte cleanUp;
	byte tubro;
	byte lowFerqFan;
	byte save;
	byte alarmSleep;
	byte cosySleep;
	byte eco; // 省电
	byte sleepFunc;
	byte tempUnit;
	byte wiseEye;
	byte catchCold; //防冻结
	byte nightLight;
	byte peakElec;
	byte powerSaver;
	byte cleanFanTime;
	byte dusFull;
	byte Eight_Hot;
	byte pmvFunc_L;
	byte pmvFunc_H;
	byte naturalFan;
	byte leftRightFan;
	byte updownFan;
	byte superFan;
	byte double_temp;
	byte setExpand;
	byte setExpand_dot;
	byte changeCosySleep;
	byte feelOwn;

	/**
	 * Selects which body toBytes builds; only 0x40 and 0x41 produce a frame.
	 */
	public DataBodyDevOld(int type) {
		commandType = (byte) type;
	}

	public DataBodyDevOld() {
		commandType = 0x40;
	}

	@Override
	public byte[] toBytes() {
		return toBytes(false);
	}


	/**
	 * Encodes without clearing eco on a mode change.
	 */
	public byte[] toBytes(boolean isMode) {
		return toBytes(isMode,false);
	}
	/**
	 *
	 * @param isMode 是不是模式切换，自动清洗摒弃预冷等模式选中，有些机种，要关联
	 * @param meco 模式切换时是否同时关闭 eco
	 */
	public byte[] toBytes(boolean isMode,boolean meco) {

		Log.d("rawData","217  eco = "+eco);

		// On a mode change, the listed feature flags are cleared before encoding, and eco is
		// cleared only when meco is set.
		if (isMode) {
			if (meco) {
				eco = 0;
			}
			tubro = 0;
			leftRightFan = 0;
			updownFan = 0;
			Eight_Hot = 0;
			feelOwn = 0;
			naturalFan = 0;
			catchCold = 0;
			cosySleep = 0;
			sleepFunc = 0;
		}


		byte[] rawData;
		if (commandType == 0x40) {

			// With power off or mode 5, eco and tubro are sent as 0.
			if( powerStatus == 0){
				eco     = 0;
				tubro = 0;
			}

			Log.d("rawData","245  eco = "+eco);
			if (mode==5) {
				eco = 0;
				tubro = 0;
			}

			// Fan values 101 and 102 are swapped to match the mode: in mode 3, 102 becomes 101,
			// and in any other mode, 101 becomes 102.
			if (mode==3 && fanSpeed==102) {
				fanSpeed = 101;
			}
			if (mode!=3 && fanSpeed==101) {
				fanSpeed = 102;
			}

			//电源隐藏无风，关闭强劲，节能，舒缓模式
			if(powerStatus == 0){
				eco     = 0;
				tubro = 0;
				leftRightFan = 0;
				updownFan = 0;
			}

			rawData = new byte[25];

			Zerobyte = 0x40;

			// Bits 0x02 and 0x40 are always set. powerStatus is ORed in unmasked. The other flags
			// are masked but not shifted, so imodeResume must hold 4 to set its bit; a value of 1
			// adds nothing.
			FirstByte = (byte) ((2 | ((byte) powerStatus)) & 0xFF
					| ((byte) (4 & imodeResume)) & 0xFF
					| ((byte) (8 & childSleepMode)) & 0xFF
					| ((byte) (0x10 & timerMode)) & 0xFF
					| ((byte) (0x20 & test2)) & 0xFF | 0x40);


			Log.d("rawData","275  eco = "+eco);
			// Values of 50 or more are converted from Fahrenheit. If the converted string has a
			// point, only its first two characters are parsed, so "25.5" becomes 25.
			if(setTemperature>=50){
				String CTemp = TemperatureUtil.Fahrenheit2centigrade(String.valueOf(setTemperature));
				if(CTemp.contains(".")){
					CTemp = CTemp.substring(0,2);
				}
				setTemperature = Integer.valueOf(CTemp);
			}



			Log.d("rawData","288  eco = "+eco);
			// Both units use the same offset. For example, 26 becomes 10, while 16 (giving 0) or
			// 31 (giving 15) fall back to 1, keeping the value inside the 4-bit field.
			if (tempUnit == (byte) 0) {

				setTemperature = setTemperature - 16f;
				if (setTemperature < 1 || setTemperature > 14) {
					setTemperature = 1;
				}
			} else {
				setTemperature = setTemperature - 16f;
				if (setTemperature < 1 || setTemperature > 14) {
					setTemperature = 1;
				}
			}

			Log.d("rawData","310  eco = "+eco);
			// Mode goes in bits 5-7, setTemperature_dot in bit 4 and the offset temperature in
			// bits 0-3. For example, mode 2 with 26 degrees gives 0x40 | 0x0A = 0x4A.
			Secondbyte = (byte) (((((byte) (mode << 5)) & 0xE0) | (((byte) setTemperature)) & 0xF) | (byte) ((0x10 & ( setTemperature_dot << 4)) & 0xFF));


			// timerEffe goes in bit 7, and fanSpeed is ORed in whole.
			Thirdbyte = (byte) ((-128 & (timerEffe << 7)) | fanSpeed);

			// Each timer byte holds its enable flag in bit 7, the hour in bits 2-6 and the
			// quarter-hour count in bits 0-1. For example, an enabled timer at hour 3 with minH 2
			// gives 0x80 | 0x0C | 0x02 = 0x8E.
			Fourthbyte = (byte) ((-128 & (timer_on << 7))
					| (124 & (timer_on_hour << 2)) | (3 & (timer_on_minH)));

			Fifthbyte = (byte) ((-128 & (timer_off << 7))
					| (124 & (timer_off_hour << 2)) | (3 & (timer_off_minH)));

			// The leftover minutes share this byte: off in the low nibble, on in the high nibble.
			Sixthbyte = (byte) ((15 & (timer_off_minL)) | (240 & (timer_on_minL << 4)));

			// A disabled timer is sent as 127, and its nibble of the minutes byte is zeroed.
			if((byte) (-128 & (timer_on << 7)) == 0){
				Fourthbyte =127;
				Sixthbyte &= 0x0F;
			}
			if((byte) (-128 & (timer_off << 7)) == 0){
				Fifthbyte =127;
				Sixthbyte &= 0xF0;
			}


			Log.d("rawData","317  eco = "+eco);
			// The base is 0x30, plus 0x03 when leftRightFan is nonzero and 0x0C when updownFan is
			// nonzero.
			Seventhbyte = (byte) ((48
					| (leftRightFan ==  0 ? 0 : 3))
					| (updownFan == 0 ? 0 : 12));

			// cosySleep fills bits 0-1, and each remaining flag takes one bit from 2 up to 7 in
			// the order written.
			Eighthbyte = (byte) ((3 & cosySleep) | (byte) (4 & (alarmSleep << 2)) & 0xFF
					| (byte) (8 & (save << 3)) & 0xFF | (byte) ((0x10 & (lowFerqFan << 4))) & 0xFF
					| (byte) ((0x20 & (tubro << 5))) & 0xFF
					| (byte) ((byte) ((0x40 & (powerSaver << 6))))
					| (byte) ((0x80 & (feelOwn << 7))));

			Ninethbyte = (byte) ((1 & wiseEye) | (byte) (2 & (exchangeAir << 1))  & 0xFF | (byte) (4 & (dryClean << 2)) & 0xFF
					| (byte) ((0x8 & (ptcAssis << 3))) & 0xFF | (byte) ((0x10 & (ptcButton << 4)))
					& 0xFF | (byte) ((0x20 & (cleanUp << 5))) & 0xFF
					| (byte) ((byte) ((0x40 & (changeCosySleep << 6))))
					| (byte) ((0x80 & (eco << 7)))
			);

			// tubro is encoded here in bit 1 as well as in bit 5 of Eighthbyte.
			Tenthbyte = (byte) ((1 & sleepFunc) | (byte) (2 & (tubro << 1)) & 0xFF
					| (byte) (4 & (tempUnit << 2)) & 0xFF | (byte) ((0x8 & (catchCold << 3))) & 0xFF
					| (byte) ((0x10 & (nightLight << 4))) & 0xFF
					| (byte) ((0x20 & (peakElec << 5))) & 0xFF | (byte) ((0x40 & (dusFull << 6)))
					| (byte) ((byte) ((0x80 & (cleanFanTime << 7)))));
			Log.d("catchCold", "发送  "+ catchCold);
			Log.d("ApplianceStatus", "Tenthbyte " + Tenthbyte+"   "+cleanFanTime);

			// Bytes 11-14, 16, 17 and 20 are always zero; byte 15 carries only naturalFan in bit
			// 6.
			Eleventhbyte = (byte) 0;
			Twelfthbyte = (byte) 0;
			Thirteenthbyte = (byte) 0;
			Fourteenthbyte = (byte) 0;
			Fifteenthbyte = (byte) (0x40 & (naturalFan << 6));

			Sixteenthbyte = (byte) (0);
			//temperature bytes
			Seventeenthbyte = 0;
			Eighteenthbyte = (byte) ((byte) (((setNewTemperature-12)  & 0x1F)) |0);

			// Humidity is sent unchanged.
			Nineteenthbyte = (byte) ((byte) (humidity) |0);



			Twentieth = (byte) 0;

			// setExpand_dot goes in bit 0, setExpand in bits 1-5, double_temp in bit 6 and
			// Eight_Hot in bit 7.
			Twenty_first = (byte) ((1 & setExpand_dot) |  (0x3E & (setExpand << 1))
					| (byte) (0x40 & (double_temp << 6)) | (byte) ((0x80  & (Eight_Hot << 7)))

			);

			updateProtocol(getProtocol());
			// All field bytes must be computed before this copy, since setBytes reads them and
			// appends the counter and CRC.
			setBytes(rawData);
			rawData = addHead(rawData);
			Log.i("yun","send : "+ Arrays.toString(Utils.parseBytes2HexStr(rawData)));
		} else if (commandType == 0x41) {//能耗

			rawData = new byte[22];

			Zerobyte = 0x41;
			// Energy body: each value is stored both in its field and directly in rawData, and
			// bytes 16-19 stay zero.
			rawData[0] = 0x41;
			FirstByte = (byte) 0xC0;
			rawData[1] = (byte) 0xC0;
			Secondbyte = 0x00;
			rawData[2] = 0x00;

			// powerUsage 4 ORed with readCmd 0x40 gives 0x44.
			Thirdbyte = (byte) (powerUsage | readCmd);   //功能和读写属性信息
			rawData[3] = (byte) (powerUsage | readCmd);   //功能码
			Fourthbyte = (byte) setCmd;                   //设置位
			rawData[4] = (byte) setCmd;                   //置1读
			Fifthbyte = (byte) clearCmd;                  //清零位
			rawData[5] = (byte) clearCmd;                 //置1清除
			Sixthbyte = (byte) resetCmd;                  //复位位
			rawData[6] = (byte) resetCmd;                 //置1清除
			Seventhbyte = (byte) addupCmd;
			rawData[7]  = (byte) addupCmd;                 //置1累计，置0非累计
			Eighthbyte =  (byte) runmodeCmd;
			rawData[8] = (byte) runmodeCmd;
			Ninethbyte = (byte) setallusageCmd;
			rawData[9] = (byte) setallusageCmd;

			Tenthbyte = (byte) powerValue1 ;
			rawData[10] = (byte) powerValue1 ;
			Eleventhbyte = (byte) powerValue2 ;
			rawData[11] = (byte) powerValue2 ;
			Twelfthbyte = (byte) powerValue3 ;               //低中高位规定 1：低位，2：中位，3：高位
			rawData[12] = (byte) powerValue3 ;

			Thirteenthbyte = (byte) time1 ;
			rawData[13] = (byte) time1 ;
			Fourteenthbyte = (byte) timeLimit ;
			rawData[14] = (byte) timeLimit ;
			Fifteenthbyte = (byte) time3 ;
			rawData[15] = (byte) time3 ;
			number++;
			if (number == 3) {
				number = 4;
			}
			rawData[20] = (byte) number;
			// The CRC from getCRC, given the array and length 21, goes in the last byte before the
			// header is added.
			rawData[21] = (byte) getCRC(rawData, rawData.length - 1);

			rawData = addHead(rawData);
		} else {
			// Any other command type yields null, so callers must check the result.
			rawData = null;
		}
		return rawData;
	}

	/**
	 * Expects a 25-byte array: bytes 0-21 come from the fields, 22 is zero, 23 is the counter
	 * (then incremented) and 24 is the CRC. getCRC receives a copy, so it cannot alter the frame.
	 */
	private void setBytes(byte[] rawData) {
		rawData[0] = Zerobyte;
		rawData[1] = FirstByte;
		rawData[2] = Secondbyte;
		rawData[3] = Thirdbyte;
		rawData[4] = Fourthbyte;
		rawData[5] = Fifthbyte;
		rawData[6] = Sixthbyte;
		rawData[7] = Seventhbyte;
		rawData[8] = Eighthbyte;
		rawData[9] = Ninethbyte;
		rawData[10] = Tenthbyte;


		rawData[11] = Eleventhbyte;
		rawData[12] = Twelfthbyte;
		rawData[13] = Thirteenthbyte;
		rawData[14] = Fourteenthbyte;
		rawData[15] = Fifteenthbyte;
		rawData[16] = Sixteenthbyte;
		rawData[17] = Seventeenthbyte;
		rawData[18] = Eighteenthbyte;
		rawData[19] = Nineteenthbyte;
		rawData[20] = Twentieth;
		rawData[21] = Twenty_first;
		rawData[22] = 0x00;
		rawData[23] = number++;
		rawData[24] = (byte) getCRC(rawData.clone(), rawData.length - 1);
		Log.d("CRC8", "25 个bytes " + printHexString(rawData) + "CRC8 = "
				+ printHexString(rawData[24]));

	}

	@Override
	public void setDataBodyStatus(DeviceBean newStatus) {
		// Input that is not a DeviceStatus leaves every field as it was.
		if (newStatus instanceof DeviceStatus) {

			DeviceStatus devStatus = (DeviceStatus) newStatus;
			powerStatus = devStatus.powerStatus;
			mode = devStatus.mode;
			setTemperature = devStatus.setTemperature;
			setTemperature_dot = devStatus.setTemperature_dot;

			fanSpeed = devStatus.fanSpeed;
			timer_off = devStatus.timer_off;
			timer_off_hour = devStatus.timer_off_hour;


			// Timer minutes are split into quarter-hours and a remainder; for example, 40 gives
			// minH 2 and minL 10, matching the 2-bit and 4-bit fields.
			timer_off_minH = (byte) (devStatus.timer_off_min /15);
			timer_off_minL = (byte) (devStatus.timer_off_min %15);

			timer_on = devStatus.timer_on;
			timer_on_hour = devStatus.timer_on_hour;

			timer_on_minH =  (byte) (devStatus.timer_on_min / 15);
			timer_on_minL =  (byte) (devStatus.timer_on_min % 15);


			feelOwn = devStatus.feelOwn;
			powerSaver = devStatus.powerSaver;
			tubro = devStatus.tubro;
			lowFerqFan = devStatus.lowFerqFan;

			save = devStatus.save;
			alarmSleep = devStatus.alarmSleep;
			cosySleep = devStatus.cosySleep;
			eco = devStatus.eco;

			cleanUp = devStatus.cleanUp;
			ptcButton = devStatus.ptcButton;
			ptcAssis = devStatus.ptcAssis;
			dryClean = devStatus.dryClean;

			exchangeAir = devStatus.exchangeAir;
			wiseEye = devStatus.wiseEye;
			sleepFunc = devStatus.sleepFunc;
			catchCold = devStatus.catchCold;
			Log.d("catchCold", "设置  "+ catchCold + "     "+ devStatus.catchCold);
			nightLight = devStatus.nightLight;
			peakElec = devStatus.peakElec;
			naturalFan = devStatus.naturalFan;
			pmvFunc_H = devStatus.pmvFunc_H;
			pmvFunc_L = devStatus.pmvFunc_L;

			leftRightFan = devStatus.leftRightFan;

			updownFan = devStatus.updownFan;
			superFan = devStatus.superFan;
			cleanFanTime = devStatus.cleanFanTime;
			// 温度单位：摄氏 = 0，华氏 = 1
			tempUnit = devStatus.tempUnit;
			Eight_Hot = devStatus.Eight_Hot;
			// These energy values are used only by the 0x41 body.
			setCmd = devStatus.setCmd;
			clearCmd = devStatus.clearCmd;
			resetCmd = devStatus.resetCmd;
			addupCmd = devStatus.addupCmd;
			runmodeCmd = devStatus.runmodeCmd;
			setallusageCmd = devStatus.setallusageCmd;
			powerValue1 = devStatus.powerValue1;
			powerValue2 = devStatus.powerValue2;
			powerValue3 = devStatus.powerValue3;

			time1 = devStatus.time1;
			timeLimit = devStatus.timeLimit;
			time3 = devStatus.time3;
			humidity = devStatus.humidity;
			setNewTemperature = devStatus.setNewTemperature;




		}

	}

	@Override
	public Object toObject(byte[] data) {
		return null;
	}
	private byte commandType;
	/**
	 * Combined into byte 3 of the 0x41 body.
	 */
	private byte powerUsage = 4;
	private byte readCmd = 0x40;
	private byte writeCmd = (byte)0x80;
	private byte setCmd;
	private byte clearCmd;
	private byte resetCmd;
	private byte addupCmd;
	private byte runmodeCmd;
	private byte setallusageCmd;
	private byte powerValue1;
	private byte powerValue2;
	private byte powerValue3;
	private byte time1;
	private byte timeLimit;
	private byte time3;

}
