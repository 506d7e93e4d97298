/*
 * Holds one humidifier's state; DataBodyHumiResponse fills it and
 * DataBodyHumiRequest.setDataBodyStatus reads it. Current and target humidity each have an integer
 * field and a decimal field. The no-argument constructor zeroes the humidity, wind and power
 * fields. The copy constructor carries over humidity, wind, display, power and tank state, but not
 * setMode or the timer fields.
 */
package com.example.mideaoem.data.humidification;

import com.example.mideaoem.data.BaseDevice;

/**
 * 加湿器
 */
public class Humidification extends BaseDevice {
	public int humidity;
	public int humidity_dot;
	public int humidity_set;
	public int humidity_dot_set;
	public int windSpeed;//风速
	/**
	 * Protected, yet the request and response classes share this package, so they set and read it
	 * directly.
	 */
	protected byte setMode;
	public boolean isDisplay;//屏显
	public byte powerMode;//电源
	public boolean tankShow;//水箱
	
	
	protected int timingFuncOn;//定时功能开关
	protected byte    timingOpenMinute; // 定时开机分钟
	protected byte    timingOpenHour;   // 定时开机小时
	protected byte timingOpenMark;   // 定时开机标记
	protected byte    timingCloseMinute; //定时关机分钟
	protected byte    timingCloseHour;  //定时关机小时
	protected byte timingCloseMark;//定时关机标记
	
	public Humidification(){
		this.humidity = 0;
		this.humidity_dot = 0;
		this.humidity_set = 0;
		this.humidity_dot_set = 0;
		this.windSpeed = 0;
		this.powerMode = 0;
	}
	
	public Humidification(Humidification humidification){
		this.humidity = humidification.humidity;
		this.humidity_dot = humidification.humidity_dot;
		this.humidity_dot_set = humidification.humidity_dot_set;
		this.humidity_set = humidification.humidity_set;
		this.windSpeed = humidification.windSpeed;
		this.isDisplay = humidification.isDisplay;
		this.powerMode = humidification.powerMode;
		this.tankShow = humidification.tankShow;
	}

	@Override
	public String toString() {
		// The text leaves out setMode, the decimal target humidity and the timer fields.
		String str = "Humidificatoion [当前湿度（小数）=" + humidity_dot
						+ ", 当前湿度=" + humidity
						+ ", 设定湿度=" + humidity_set
						+ ", 风速=" + windSpeed
						+ ", 屏显=" + isDisplay
						+ ", 开关=" + powerMode
						+ ", 水箱=" + tankShow + "]";
		return str;
	}


}
