/*
 * Holds one snapshot of an air conditioner's state as decoded from a device frame: power, mode,
 * setpoint, fan, timers, swing, feature flags and temperatures. DataResponseOld fills a fresh
 * instance for every frame. The copy constructor and setDeviceStatus copy the same group of
 * user-facing fields, and any field outside that group keeps its own value. toString lists the
 * main fields on separate lines for logging.
 */
package com.example.mideaoem.data;

import android.util.Log;

public class DeviceStatus extends BaseDevice {
	//状态设置
	public byte errInfo;//错误代码
	public byte humidity;
	public byte powerStatus;
	/**
	 * Whole degrees: Celsius from 13 to 31 as decoded, or Fahrenheit when tempUnit is 1.
	 */
	public int setTemperature;
	public byte mode;
	/**
	 * Filled by DataResponseOld as level 40, 60, 80 or 102, or the raw value when none of its
	 * ranges match.
	 */
	public byte fanSpeed;
	public byte timer_on_hour;
	public byte timer_on;
	public byte timer_off_hour;
	public byte timer_off;
	public byte timer_off_min;
	public byte timer_on_min;
	public byte updownFan;
	public byte leftRightFan;
	public byte eco;
	public byte tempUnit;
	protected byte imodeResume;
	public byte tubro;
	public byte cleanFanTime;//清洁风道时间
	protected byte timerMode;
	protected byte test2;
	protected byte errMark;
	public byte dusFull;//灰尘满
	public byte Eight_Hot;
	public byte sleepFunc;//智能优睡
	public byte cleanUp;//灭菌
	protected byte coolFan;
	protected byte cosySleep;
	protected byte double_temp;
	/**
	 * Whole degrees truncated from half-degree readings. 255 marks a failed conversion. Values are
	 * in Fahrenheit when tempUnit is 1.
	 */
	public int indoor_temp;
	public int outdoor_temp;

	//--------------------未分类---------------------------
	protected byte powerValue1;
	protected byte powerValue2;
	protected byte powerValue3;
	protected int expand_temp;
	protected byte setExpand;
	protected byte setExpand_dot;
	protected byte T1_dot;
	protected byte T4_dot;
	protected byte timeLimit;
	protected byte powerSaver;
	
	protected byte changeCosySleep;
	protected byte naturalFan;
	protected byte exchangeAir;
	protected byte lowFerqFan;
	protected byte superFan;
	protected byte save;
	protected byte peakElec;
	protected byte timerEffe;
	
	protected byte light;
	protected byte setCmd;
	protected byte setallusageCmd;
	protected byte clearCmd;
	protected byte resetCmd;
	protected byte runmodeCmd;
	protected byte addupCmd;
	protected byte feelOwn;
	protected byte dryClean;
	protected byte catchCold;
	protected byte pmvFunc_H;
	protected byte pmvFunc_L;
	protected byte pwmMode;
	protected byte childSleepMode;
	protected byte controlSrc;
	protected byte nightLight;
	public byte protocol;
	protected byte setTemperature_dot;
	protected byte selfFeelOwn;
	protected byte alarmSleep;
	protected byte time1;
	protected byte time3;
	public byte ptcAssis;
	protected byte wiseEye;
	// 智能共享数据
	protected byte keyBtn;
	protected byte keyStatus;
	
	protected byte ptcButton;
    @Override
    public String toString(){
        return "设备状态:  "+
                "开关机=" + powerStatus +
                "   \n设定温度=" + setTemperature + "   " +
                "\n温度单位=" + tempUnit + "  " +
                "\n上下风=" + updownFan +
                "   \n左右风=" + leftRightFan +
                "   \n风速=" + fanSpeed +
                "   \n模式=" + mode+
                "   \n强劲="+tubro+
                "   \nECO="+eco+
                "   \n定时开机/时="+timer_on_hour+
				"   \n定时开机/分="+timer_on_min+
				"   \n定时关机/时="+timer_off_hour+
				"   \n定时关机/分="+timer_off_min+
				"  \n室内="+indoor_temp+
				"  \n室外="+outdoor_temp+
                "  \n8度制热"+Eight_Hot+
				"    \n尘满"+dusFull+
				"  \n清除尘满"+cleanFanTime;
    }

    public DeviceStatus(){
    }
    /**
     * Copies the shared field group from the source and also catchCold. A null source leaves every
     * field at zero; fields outside the group stay at zero too.
     */
    public DeviceStatus(DeviceStatus newStatus){
    	if(newStatus != null){
    		this.powerStatus = newStatus.powerStatus;
    		this.setTemperature = newStatus.setTemperature;
    		this.mode = newStatus.mode;
    		this.fanSpeed = newStatus.fanSpeed;
    		this.timer_on_hour = newStatus.timer_on_hour;
    		this.timer_on = newStatus.timer_on;
    		this.timer_off_hour = newStatus.timer_off_hour;
    		this.timer_off = newStatus.timer_off;
    		this.timer_off_min = newStatus.timer_off_min;
    		this.timer_on_min = newStatus.timer_on_min;
    		this.updownFan = newStatus.updownFan;
    		this.leftRightFan = newStatus.leftRightFan;
    		this.eco = newStatus.eco;
    		this.tempUnit = newStatus.tempUnit;
    		this.tubro = newStatus.tubro;
    		this.cleanFanTime = newStatus.cleanFanTime;

    		this.dusFull = newStatus.dusFull;
    		this.Eight_Hot = newStatus.Eight_Hot;

    		this.indoor_temp = newStatus.indoor_temp;
    		this.outdoor_temp = newStatus.outdoor_temp;
    		this.sleepFunc = newStatus.sleepFunc;
			this.catchCold = newStatus.catchCold;
			Log.d("sleepFunc","设置 sleepFunc = " + sleepFunc);
    	}
    }
    /**
     * Overwrites the shared field group in place, apart from catchCold, which keeps its value. A
     * null argument throws NullPointerException on the first read.
     */
    public void setDeviceStatus(DeviceStatus newStatus){
    	this.powerStatus = newStatus.powerStatus;
		this.setTemperature = newStatus.setTemperature;
		this.mode = newStatus.mode;
		this.fanSpeed = newStatus.fanSpeed;
		this.timer_on_hour = newStatus.timer_on_hour;
		this.timer_on = newStatus.timer_on;
		this.timer_off_hour = newStatus.timer_off_hour;
		this.timer_off = newStatus.timer_off;
		this.timer_off_min = newStatus.timer_off_min;
		this.timer_on_min = newStatus.timer_on_min;
		this.updownFan = newStatus.updownFan;
		this.leftRightFan = newStatus.leftRightFan;
		this.eco = newStatus.eco;
		this.tempUnit = newStatus.tempUnit;
		this.tubro = newStatus.tubro;
		this.cleanFanTime = newStatus.cleanFanTime;
		
		this.dusFull = newStatus.dusFull;
		this.Eight_Hot = newStatus.Eight_Hot;
		
		this.indoor_temp = newStatus.indoor_temp;
		this.outdoor_temp = newStatus.outdoor_temp;
		this.sleepFunc = newStatus.sleepFunc;
		Log.d("sleepFunc","设置 sleepFunc = " + sleepFunc);
    }
}
