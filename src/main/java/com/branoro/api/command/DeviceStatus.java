/*
 * Holds a device state snapshot as plain primitive fields. toString renders them as labelled
 * multi-line text. The copy constructor and setDeviceStatus each move a fixed subset of fields
 * from another instance. No method here parses or encodes bytes, so the fields are filled by
 * outside code or by copying.
 */
package com.branoro.api.command;

import android.util.Log;

import com.branoro.bean.base.DeviceBean;

import java.io.Serializable;

public class DeviceStatus extends DeviceBean implements Serializable {

	/**
	 * protocol, ptcAssis and errInfo are neither printed by toString nor copied by either copy
	 * path.
	 */
	public byte protocol;//生产rom协议号
    public byte ptcAssis;//辅热，表明本机件是否支持辅助电加热功能
    public byte errInfo;//故障信息
	
	// 开关机
	public byte powerStatus;
	// 设定温度
	public int setTemperature;
	
	/**
	 * toString prints this under the label for whether the set temperature has a decimal part;
	 * both copy paths move it along with setTemperature.
	 */
	public byte setTemperature_dot;
	
	
	public byte mode;
	
	public byte fanSpeed;
	
	/**
	 * catchCold is copied by the copy constructor but not by setDeviceStatus, and toString does
	 * not print it.
	 */
	protected byte catchCold;
	
	/**
	 * test2, powerSaver and light are never read or written by this class's methods.
	 */
	protected byte test2;
	
	protected byte powerSaver;
	
	// On/Off
	public byte timer_on_hour;
	/**
	 * timer_on and timer_off are copied by both copy paths but left out of toString, which prints
	 * only the hour and minute fields.
	 */
	public byte timer_on;
	public byte timer_off_hour;
	public byte timer_off;
	
	public byte timer_off_min;
	public byte timer_on_min;
	
	// up and down wind
	public byte updownFan;

	// left and right wind
	public byte leftRightFan;
	
	public byte eco;
	
	public byte tempUnit;
	
	public byte tubro;
	
	public byte cleanFanTime;
	
	public byte dusFull;
	
	public byte Eight_Hot;
	
	public int indoor_temp;
	
	public int outdoor_temp;
	
	public byte sleepFunc;
	
	protected byte light;
	
	public byte humidity;
	
	public int setNewTemperature;
	
	public byte hasNoWindFeel;

	
	/**
	 * None of the protected fields from here down are printed or copied, so a copy made by this
	 * class leaves them at zero.
	 */
	protected byte errMark;
	protected byte keyBtn;
	protected byte T1_dot;
	protected byte peakElec;
	protected byte T4_dot;
	protected byte double_temp;
	protected int expand_temp;
	protected byte pwmMode;
	protected byte timeLimit;
	protected byte setExpand;
	protected byte setExpand_dot;
	protected byte ptcButton;
	protected byte time1;
	protected byte cosySleep;
	protected byte time3;
	protected byte lowFerqFan;
	protected byte save;
	protected byte childSleepMode;
	protected byte clearCmd;
	protected byte naturalFan;
	protected byte resetCmd;
	protected byte runmodeCmd;
	protected byte timerMode;
	protected byte timerEffe;
	protected byte dryClean;
	protected byte keyStatus;
	protected byte imodeResume;
	protected byte changeCosySleep;
	protected byte wiseEye;
	protected byte setCmd;
	protected byte exchangeAir;
	protected byte alarmSleep;
	protected byte powerValue2;
	protected byte powerValue3;
	protected byte addupCmd;
	protected byte powerValue1;
	protected byte selfFeelOwn;
	protected byte cleanUp;
	protected byte coolFan;
	protected byte pmvFunc_L;
	protected byte pmvFunc_H;
	protected byte controlSrc;
	protected byte superFan;
	protected byte nightLight;
	protected byte feelOwn;
	protected byte setallusageCmd;
	
	

	@Override
	public String toString() {

		// Most entries are a label, an equals sign, the value and a line break. Bytes print as
		// signed decimals, so a stored 0xFF shows as -1.
		StringBuffer s = new StringBuffer();
		s.append("设备状态:");
		s.append(" ");
		s.append(" 开关机=" + powerStatus);
		s.append("   \n");

		s.append("设定温度=" + setTemperature);
		s.append("   \n");

		s.append("温度是否含小数点=" + setTemperature_dot);
		s.append("   \n");
		
		s.append("睡眠功能=" + sleepFunc);
		s.append("   \n");

		s.append("温度单位=" + tempUnit);
		s.append("  \n");
		

		s.append("上下风=" + updownFan);
		s.append("   \n");

		s.append("左右风=" + leftRightFan);
		s.append("   \n");

		s.append("风速=" + fanSpeed);
		s.append("   \n");

		s.append("模式=" + mode);
		s.append("   \n");

		s.append("强劲=" + tubro);
		s.append("   \n");
		s.append("ECO=" + eco);
		s.append("   \n");
		s.append("定时开机/时=" + timer_on_hour);
		s.append("   \n");
		s.append("定时开机/分=" + timer_on_min);
		s.append("   \n");
		s.append("定时关机/时=" + timer_off_hour);
		s.append("   \n");
		s.append("定时关机/分=" + timer_off_min);
		s.append("  \n");
		
		s.append("室内=" + indoor_temp);
		s.append("  \n");
		
		s.append("室外=" + outdoor_temp);
		s.append("  \n");
		
		s.append("8度制热" + Eight_Hot);
		s.append("    \n");
		
		s.append("尘满" + dusFull);
		s.append("  \n");
    
		s.append("清除尘满" + cleanFanTime);
		s.append("  \n");

		

		s.append("湿度" + humidity);
		s.append("  \n");
		
		s.append("无风感" + hasNoWindFeel);
		s.append("  \n");
		
		
		// The last entry has no trailing line break.
		s.append("18-温度" + setNewTemperature);
		
		return s.toString();
	}

	public DeviceStatus() {
		
		super();
	}
	
	
	
	/**
	 * A null source is accepted and leaves every field at zero. All fields are primitive, so the
	 * copy shares nothing with the source and later changes to either do not affect the other.
	 */
	public DeviceStatus(DeviceStatus chinaBeanCmdB5) {
		if (chinaBeanCmdB5 != null) {
			powerStatus = chinaBeanCmdB5.powerStatus;
            setTemperature = chinaBeanCmdB5.setTemperature;
            setTemperature_dot = chinaBeanCmdB5.setTemperature_dot;
            mode = chinaBeanCmdB5.mode;
            fanSpeed = chinaBeanCmdB5.fanSpeed;
            timer_on_hour = chinaBeanCmdB5.timer_on_hour;
            timer_on = chinaBeanCmdB5.timer_on;
            timer_off_hour = chinaBeanCmdB5.timer_off_hour;
            timer_off = chinaBeanCmdB5.timer_off;
            timer_off_min = chinaBeanCmdB5.timer_off_min;
            timer_on_min = chinaBeanCmdB5.timer_on_min;
            updownFan = chinaBeanCmdB5.updownFan;
            leftRightFan = chinaBeanCmdB5.leftRightFan;
            eco = chinaBeanCmdB5.eco;
            tempUnit = chinaBeanCmdB5.tempUnit;
            tubro = chinaBeanCmdB5.tubro;
            cleanFanTime = chinaBeanCmdB5.cleanFanTime;
            dusFull = chinaBeanCmdB5.dusFull;
            Eight_Hot = chinaBeanCmdB5.Eight_Hot;
            indoor_temp = chinaBeanCmdB5.indoor_temp;
            outdoor_temp = chinaBeanCmdB5.outdoor_temp;
            sleepFunc = chinaBeanCmdB5.sleepFunc;
            catchCold = chinaBeanCmdB5.catchCold;
            humidity = chinaBeanCmdB5.humidity;
            setNewTemperature = chinaBeanCmdB5.setNewTemperature;
            
            hasNoWindFeel = chinaBeanCmdB5.hasNoWindFeel;
            
            // Logs the copied sleepFunc on every non-null copy.
            Log.d("sleepFunc", "设置 sleepFunc = " + sleepFunc);


       
		}
	}
	/**
	 * Overwrites the same fields as the copy constructor except catchCold, which keeps its current
	 * value. A null argument throws NullPointerException at the first read, unlike the
	 * constructor.
	 */
	public void setDeviceStatus(DeviceStatus chinaBeanCmdB5) {
				powerStatus = chinaBeanCmdB5.powerStatus;
                setTemperature = chinaBeanCmdB5.setTemperature;
                setTemperature_dot = chinaBeanCmdB5.setTemperature_dot;
                mode = chinaBeanCmdB5.mode;
                fanSpeed = chinaBeanCmdB5.fanSpeed;
                timer_on_hour = chinaBeanCmdB5.timer_on_hour;
                timer_on = chinaBeanCmdB5.timer_on;
                timer_off_hour = chinaBeanCmdB5.timer_off_hour;
                timer_off = chinaBeanCmdB5.timer_off;
                timer_off_min = chinaBeanCmdB5.timer_off_min;
                timer_on_min = chinaBeanCmdB5.timer_on_min;
                updownFan = chinaBeanCmdB5.updownFan;
                leftRightFan = chinaBeanCmdB5.leftRightFan;
                eco = chinaBeanCmdB5.eco;
                tempUnit = chinaBeanCmdB5.tempUnit;
                tubro = chinaBeanCmdB5.tubro;
                cleanFanTime = chinaBeanCmdB5.cleanFanTime;
                dusFull = chinaBeanCmdB5.dusFull;
                Eight_Hot = chinaBeanCmdB5.Eight_Hot;
                indoor_temp = chinaBeanCmdB5.indoor_temp;
                outdoor_temp = chinaBeanCmdB5.outdoor_temp;
                sleepFunc = chinaBeanCmdB5.sleepFunc;
    
                humidity = chinaBeanCmdB5.humidity;
                setNewTemperature = chinaBeanCmdB5.setNewTemperature;
                
                hasNoWindFeel = chinaBeanCmdB5.hasNoWindFeel;
                
                Log.d("sleepFunc", "设置 sleepFunc = " + sleepFunc);


           
}
	/**
	 * Returns null; getDeviceBean below likewise yields null, so this class produces and parses no
	 * byte form.
	 */
	@Override
	public byte[] toBytes() {
		return null;
	}
	@Override
	public DeviceBean getDeviceBean(byte[] b) {
		return null;
	}

	

}
