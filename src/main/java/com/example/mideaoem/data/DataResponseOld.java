/*
 * Decodes a raw status frame from an air conditioner into a DeviceStatus. toObject reads fixed
 * byte positions in the array and splits them into bit fields. Each value is written both to the
 * new DeviceStatus and to this object's own fields, so the fields keep the last frame decoded.
 * When the unit flag is 1, the indoor, outdoor and set temperatures are converted from Celsius to
 * Fahrenheit at the end. The other overrides do no work.
 */
package com.example.mideaoem.data;

import android.util.Log;

import com.example.mideaoem.utils.TemperatureUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class DataResponseOld extends FactoryDataBody {
	/**
	 * The fields below hold the raw bytes and decoded values of the most recent toObject call;
	 * each call overwrites them.
	 */
	byte versionNum;
	//2 电源
	byte FirstByte;
	byte powerStatus;
	byte imodeResume;
	byte timerMode;
	byte test2;
	byte errMark;
	
	//3 温度 风速模式
	byte Secondbyte;
	/**
	 * This is the whole-degree Celsius setpoint, kept unconverted even after toObject reports
	 * Fahrenheit.
	 */
	int setTemperature;
	byte setTemperature_dot;
	byte mode;
	
	//4 风速
	byte Thirdbyte;
	byte fanSpeed;
	//5定时
	byte Fourthbyte;
	byte timer_on_hour;
	byte timer_on_min;
	byte timer_on;
	//6定时
	byte Fifthbyte;
	byte timer_off_hour;
	byte timer_off_min;
	byte timer_off;
	boolean timerEffe;
	//7风向
	byte Sixthbyte;
	byte double_temp;

	//8 扫风 智能优睡 节能 高频 湿度 开关
	byte Seventhbyte;
	byte Eighthbyte;
	byte cosySleep;
	byte save;
	byte lowFerqFan;
	byte superFan;
	byte tubro;
	byte feelOwn;
	//9模式
	byte Ninethbyte;
	byte childSleep;
	byte childSleepMode;
	byte naturalFan;
	byte dryClean;// 干燥
	byte ptcAssis;// 辅热
	byte eco;
	byte cleanUp;
	byte slefCosySleep;
	byte selfFeelOwn;//自体感(睡眠舒适)
	//10 HUMI 节能增强睡眠
	byte Tenthbyte;
	byte sleepFunc;
	byte tempUnit;
	byte exchangeAir;
	byte nightLight;
	byte catchCold;
	byte peakElec;
	byte coolFan;
	//12 室内 室外
	byte Twelfthbyte;
	/**
	 * Outdoor temperature in Celsius at 0.5 degree steps, before truncation or conversion; the
	 * Fahrenheit step reads it.
	 */
	double outdoor_temp;
	
	byte Eleventhbyte;
	/**
	 * Indoor temperature in Celsius, kept with its half degree so the Fahrenheit conversion can
	 * use it.
	 */
	double indoor_temp;
	//13 室温
	byte Thirteenthbyte;
	byte Fourteenthbyte;
	byte pmvMode;
	byte light;//保鲜
	//15
	byte Fifteenthbyte;
	byte T1_dot;
	byte T4_dot;
	byte dusFull;
	byte Sixteenthbyte;
	byte timer_off_in_min;
	byte timer_on_in_min;
	int expand_temp;
	byte setExpand;
	byte setExpand_dot;
	byte Seventeenthbyte;
	byte Eighteenthbyte;
	byte Nineteenthbyte;
	byte Zerobyte;
	byte Twentieth;
	byte Twenty_first;
	byte ThirdtyTwo;
	byte ThirdtyThree;
	byte Eight_Hot;
	
	
	/**
	 * This class only decodes; encoding returns null here.
	 */
	@Override
	public byte[] toBytes() {
		return null;
	}

	@Override
	public byte[] toBytesSecond() {
		return new byte[0];
	}

	/**
	 * Indices 0 to 29 are read without a length check, so a non-null array shorter than 30 bytes
	 * throws ArrayIndexOutOfBoundsException. Bytes 30 to 33 are read only when the array is longer
	 * than 33.
	 */
	@Override
	public Object toObject(byte[] data) {

		DeviceStatus tempStatus=new DeviceStatus();
		//data[8]  protocol  byte[10] zerobyte  byte[11]  firstbyte
		//byte[12] secondbyte   byte[13] thirdbyte  byte[14] hour
		//byte[15]  fifth byte[16]  timer_min  byte[17]  eth
		//byte[18] eight byte[19] nine byte[20] tenth 右侧从0算起
		
		
		if(data==null) {
			// A null frame yields a DeviceStatus with every field at its default of zero.
			tempStatus= new DeviceStatus();
			return tempStatus;
		}
		

		versionNum=data[8];
		tempStatus.protocol=versionNum;
		setProtocol(versionNum);
		Zerobyte=data[10];

		//电源
		FirstByte=data[11];//index为11的byte值
		tempStatus.powerStatus=powerStatus=(byte) (FirstByte & (byte)0x01);
		tempStatus.imodeResume=imodeResume=getTargetBit(data[11],(byte) 0x04);
		tempStatus.timerMode=timerMode=(byte) ((data[11] & 0x10) >> 1);
		tempStatus.test2=test2=getTargetBit(data[11], (byte)0x20);
		tempStatus.errMark=errMark=(byte) ((data[11] & 0x80) >> 7);
		//模式温度
		Secondbyte=data[12];
		// The low nibble is an offset from 16, so the setpoint spans 16 to 31; raw 0x48 gives 8 +
		// 16 = 24.
		tempStatus.setTemperature=setTemperature=(data[12]&0x0f)+16;	
		tempStatus.setTemperature_dot=setTemperature_dot=(byte) ((data[12] & 0x10) >> 1);
		tempStatus.mode=mode=(byte) ((data[12] & 0xe0) >> 5);
		//风速模式
		Thirdbyte=data[13];
		// Masking with 0x7f drops the top bit, so the raw speed lies in 0 to 127. The reported
		// speed is snapped to a level: raw 69 reports 60. A raw value of 100, or anything above
		// 102, is passed on unchanged.
		tempStatus.fanSpeed=fanSpeed=(byte) (data[13]&0x7f);
		if(fanSpeed<50){
			tempStatus.fanSpeed=40;
		}else if(fanSpeed<80){
			tempStatus.fanSpeed=60;
		}else if(fanSpeed<100){
			tempStatus.fanSpeed=80;
		}else if (fanSpeed==101||fanSpeed==102) {
			tempStatus.fanSpeed=102;
		}
		
		//启动时间
		Fourthbyte=data[14];
		// Bits 2 to 6 give hours 0 to 31; raw 0x8D gives (0x0C >> 2) = 3 hours with the enable bit
		// set.
		tempStatus.timer_on_hour=timer_on_hour=(byte)((data[14] & (byte)0x7c) >> 2);
		// The low two bits of data[14] count quarter hours, the high nibble of data[16] the
		// minutes past them, so raw values 0x01 and 0x20 give 17.
		tempStatus.timer_on_min=(byte)((data[14] & 0x03) * 15 + ((data[16] & 0xf0) >> 4));
		tempStatus.timer_on=timer_on=(byte) ((data[14] & 0x80) >> 7);
		//结束时间
		Fifthbyte=data[15];
		tempStatus.timer_off_hour=timer_off_hour=(byte)((data[15] & (byte)0x7c) >> 2);
		// As with the on-timer: quarter hours in the low bits of data[15], minutes past them in
		// the low nibble of data[16].
		tempStatus.timer_off_min=(byte) ((data[15] & 0x03) * 15 + (data[16] & 0x0f));
		tempStatus.timer_off=timer_off=(byte) ((data[15] & 0x80) >> 7);
		// A timer whose enable bit is clear reports 0:00 rather than whatever time bits the frame
		// carries.
		if(timer_off==0){
			tempStatus.timer_off_min=0;
			tempStatus.timer_off_hour=0;
		}
		if(timer_on==0) {
			tempStatus.timer_on_min=0;
			tempStatus.timer_on_hour=0;
		}

		//8 风向控制
		Seventhbyte=data[17];
		// Any bit set in either two-bit swing field counts as swing on; the level within the field
		// is dropped.
		tempStatus.updownFan=(data[17] & (byte)0x0C) != 0?(byte)1:(byte)0;
		tempStatus.leftRightFan=(data[17] & (byte)0x03) != 0?(byte)1:(byte)0;
		
		//扫风 智能优睡 节能 高频 湿度 开关
		Eighthbyte=data[18];
		tempStatus.cosySleep=cosySleep=(byte) (data[18]&(byte)0x03);//智能优睡
		tempStatus.save=save=getTargetBit(data[18], (byte)0x08);// 节能
		tempStatus.lowFerqFan=lowFerqFan=getTargetBit(data[18], (byte)0x10);// 高频
		tempStatus.tubro=superFan=getTargetBit(data[18],(byte)0x20);//强劲
		tempStatus.feelOwn=feelOwn=(byte) ((data[18] & 0x80) >> 7);//自由风
		
		//儿童睡眠模式
		Ninethbyte=data[19];
		tempStatus.childSleepMode=childSleep=(byte) (data[19]&(byte)0x01);//儿童睡眠模式
		tempStatus.naturalFan=naturalFan=getTargetBit(data[19], (byte)0x02);// 自然风
		tempStatus.dryClean=dryClean=getTargetBit(data[19], (byte)0x04);// 干燥
		tempStatus.ptcAssis=ptcAssis=getTargetBit(data[19], (byte)0x08);// 辅热
		tempStatus.eco=eco=getTargetBit(data[19], (byte)0x10);//eco
		tempStatus.cleanUp=cleanUp=getTargetBit(data[19], (byte)0x20);// 灭菌
		// The self cosy sleep bit, which a 0x40 frame sends as changeCosySleep.
		tempStatus.changeCosySleep=slefCosySleep=getTargetBit(data[19], (byte)0x40);// 自体智能
		tempStatus.selfFeelOwn=selfFeelOwn=(byte) ((data[19] & 0x80) >> 7);//自体智能优睡自体感


		Tenthbyte=data[20];
		tempStatus.sleepFunc=sleepFunc=(byte) (data[20]&(byte)0x01);//智能优睡
		// Turbo is read first from bit 5 of byte 18. Bit 1 of byte 20 is consulted only when that
		// bit is clear, so either bit turns turbo on.
		if(tempStatus.tubro==0) {
			tempStatus.tubro=tubro=getTargetBit(data[20],(byte)0x02);
		}
		tempStatus.tempUnit=tempUnit=getTargetBit(data[20],(byte)0x04);
		
		tempStatus.exchangeAir=exchangeAir=getTargetBit(data[20],(byte)0x08);
		
		tempStatus.nightLight=nightLight=getTargetBit(data[20],(byte)0x10);
		tempStatus.catchCold=catchCold=getTargetBit(data[20],(byte)0x20);
		Log.d("catchCold","收到  " + tempStatus.catchCold);
		tempStatus.peakElec=peakElec=getTargetBit(data[20],(byte)0x40);
		tempStatus.coolFan=coolFan=(byte) ((data[20] & 0x80) >> 7);
		
		
		//室内温度
		Eleventhbyte=data[21];
		// 255 stands in for the reading and is kept if the conversion in the try block throws.
		tempStatus.indoor_temp=255;
		try {
			Log.d("rawData", "byte[11] = " + (data[21]& 0xFF));
			// The byte is read unsigned, then offset by 50 and halved: raw 74 gives 12.0 degrees,
			// and raw 45 gives -2.5. The int cast truncates toward zero, so -2.5 becomes -2.
			indoor_temp=(((double)(data[21]&0xff))-50)/2;
			tempStatus.indoor_temp=(int)indoor_temp;
		}catch (Exception e) {
			e.printStackTrace();
		}
		//室外
		Twelfthbyte=data[22];
		tempStatus.outdoor_temp=255;
		try {
			if (data[22] < 0) {
				data[22] += 256;
			}
			Log.d("rawData", "byte[12] = " + (data[22]& 0xFF));
			// Same encoding as the indoor reading; the 0xff mask makes raw values above 127
			// positive.
			outdoor_temp=(((double)(data[22]&0xff))-50)/2;
			tempStatus.outdoor_temp =(int)outdoor_temp;
		}catch (Exception e) {
			e.printStackTrace();
		}
		//8度制热
		Thirteenthbyte=data[23];
		// A whole byte of 1 to 4 replaces the setpoint with 13 to 16 (raw 3 gives 15). Any higher
		// bit set in byte 23 leaves the byte-12 setpoint in place.
		if(Thirteenthbyte<=4&&Thirteenthbyte>0) {
			tempStatus.setTemperature=setTemperature=(data[23]&0x0f)+12;
		}
		//灭菌 尘满 适老化  设置温度
		tempStatus.dusFull=dusFull=(byte) ((data[23]&(byte)0x20)>>5);

		
		Fourteenthbyte=data[24];
		tempStatus.pwmMode=pmvMode=(byte) (data[24]&(byte)0x0F);//pmv 模式
		tempStatus.light=light=(byte) ((data[24]&(byte)0x70)>>4);
		Fifteenthbyte=data[25];
		tempStatus.T1_dot=T1_dot=(byte) (data[25]&(byte)0x0F);//室内温度的小数位
		tempStatus.T4_dot=T4_dot=(byte) ((data[25]&0xF0)>>4);//室外温度的小数位
		//错误
		Sixteenthbyte=data[26];
		tempStatus.errInfo=data[26];

	
		// 室内湿度
		Nineteenthbyte=data[29];
		tempStatus.humidity=data[29];

		// Bytes 30 to 33 are only present in longer frames; otherwise both derived flags are
		// forced to 0.
		if(data.length>33)
		{
			try{
				// 整机功率1
				Twentieth=data[30];
				// 整机功率2
				Twenty_first=data[31];
				// Bit 6 of byte 31 is the double-temperature flag and bit 7 the eight-degree
				// heating flag, each reported as 0 or 1.
				tempStatus.double_temp=double_temp=(byte) ((data[31]&(byte)0x40)>>6);
				Eight_Hot=(byte) ((data[31]&((byte) 0x80))==0?0:1);
				tempStatus.Eight_Hot=(byte) ((data[31]&((byte) 0x80))==0?0:1);
				// 整机功率3
				ThirdtyTwo=data[32];
				// 整机功率4
				ThirdtyThree=data[33];
				
				
			}catch (Exception e) {
				e.printStackTrace();
				tempStatus.double_temp=0;
				tempStatus.Eight_Hot=0;
			}

		}else{
			tempStatus.double_temp=0;
			tempStatus.Eight_Hot=0;
		}

		Log.d("rawData","indoor  = "+tempStatus.indoor_temp);

		// Unit flag 1 means Fahrenheit. Conversion works from the unrounded Celsius doubles, not
		// the truncated ints already stored.
		if (tempUnit ==1){
			int setTempDot=0;
			if(tempStatus.setTemperature_dot!=0){
				setTempDot=5;// .5 度
			}
			/**
			 * 格式化室温
			 */
			DecimalFormat decimal=(DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);
			// Locale.ENGLISH fixes "." as the decimal separator, so the one-decimal string such as
			// "12.5" has a stable form for the converter.
			decimal.applyPattern("0.0");  //保留一位小数

			// Inside -18 to 50 degrees the string converter is used. If its result does not parse
			// as an integer, the status keeps the truncated Celsius value.
			if(inRange(indoor_temp)) {
				try{
					tempStatus.indoor_temp = Integer.valueOf(TemperatureUtil.centigrade2Fahrenheit(decimal.format(indoor_temp) + ""));
				}catch (NumberFormatException e){
					e.printStackTrace();
				}
			}else{
				// Outside that range the plain formula is applied and truncated: 55 degrees gives
				// 131.
				tempStatus.indoor_temp =(int) (indoor_temp*1.8 + 32);
			}

			if(inRange(outdoor_temp)) {
				try {
					tempStatus.outdoor_temp = Integer.valueOf(TemperatureUtil.centigrade2Fahrenheit(decimal.format(outdoor_temp) + ""));
				}catch (NumberFormatException e){
					e.printStackTrace();
				}
			}else {
				tempStatus.outdoor_temp = (int)(outdoor_temp*1.8+32);
			}

			try {
				// The setpoint string is built as whole degrees plus ".5" or ".0"; setpoint 24
				// with the half flag becomes "24.5" before conversion.
				tempStatus.setTemperature = Integer.valueOf(TemperatureUtil.centigrade2Fahrenheit(setTemperature + "." + setTempDot ));
			}catch (NumberFormatException e){
				e.printStackTrace();
			}
		}

		return tempStatus;
		

	}
	/**
	 * True for -18 to 50 inclusive; both ends pass.
	 */
	private boolean inRange(double temp){
		if(temp < -18)
			return false;
		if(temp > 50 )
			return false;
		return true;
	}

	/**
	 * Returns the masked bit moved down to position 0, so a single-bit mask yields 0 or 1. For
	 * example, raw 0x28 with mask 0x08 gives 1. A mask not matched below, including 0x01, is not
	 * shifted at all.
	 */
	private byte getTargetBit(byte raw,byte target){
		int j = 0;
		// 找到第几个bit位
		if (target == 2) {
			j = 1;
		} else if (target == 4) {
			j = 2;
		} else if (target == 8) {
			j = 3;
		} else if (target == 16) {
			j = 4;
		} else if (target == 32) {
			j = 5;
		} else if (target == 64) {
			j = 6;
		} else if (target == 128) {
			j = 7;
		}
		raw = (byte) ((raw & target) >> j);

		return raw;
	}
	@Override
	public void setDataBodyStatus(BaseDevice newStatus) {
		
	}

}
