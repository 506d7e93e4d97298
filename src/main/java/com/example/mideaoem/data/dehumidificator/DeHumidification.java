/*
 * Holds one dehumidifier's state. DataBodyDeHumiResponse fills it from a decoded frame, and
 * DataBodyDeHumiRequest.setDataBodyStatus reads power, mode, wind speed, target humidity, display
 * and ion settings from it. Current and target humidity are each split into an integer field and a
 * separate decimal field. The copy constructor copies power, mode, indicators, humidity, display,
 * wind and dry-clothes fields, but not swing, timer or private fields, which keep their
 * declaration defaults.
 */
package com.example.mideaoem.data.dehumidificator;

import com.example.mideaoem.data.BaseDevice;

/**
 * 除湿机实例
 */
public class DeHumidification extends BaseDevice {
	public int powerMode = 1;//电源
	public int setMode = 0;//模式
	public boolean filterShow;//滤网显示
	public boolean tankShow = false;//水箱显示
	public int humidity;//当前湿度
	public int humidity_dot = 0;//当前湿度 小数
	public int humidity_set = 0;//设置的湿度
	public int humidity_dot_set = 0;//设置的湿度 小数

	public int windSpeed = 0;//风速
	public int ionSetSwitch = 0;//负氧离子的状态
	/**
	 * Protected, so the request and response classes in this package read and write it directly.
	 */
	protected boolean isDisplay;//屏显标记
	protected int upanddownSwing;

	public int dryClothesSetSwitch = 0;//干衣状态

	private int modeRecovery = 0;

	private int timingMode = 0;
	private int quackCheckStatus = 0;
	private int faultMark = 0;
	private int sharpTurning = 0;
	protected int mobileTiming = 0;
	
	protected byte    timingOpenMinute = 0; // 定时开机分钟
	protected byte    timingOpenHour = 0;   // 定时开机小时
	protected int timingOpenMark = 0;   // 定时开机标记
	protected byte    timingCloseMinute = 3; //定时关机分钟
	protected byte    timingCloseHour = 124;  //定时关机小时
	protected int timingCloseMark = 0;//定时关机标记
	
	public DeHumidification(){
	}
	
	/**
	 * The parameter has the class's own name, so inside this constructor DeHumidification refers
	 * to the argument, not the type.
	 */
	public DeHumidification(DeHumidification DeHumidification){
		this.powerMode = DeHumidification.powerMode;
		this.setMode = DeHumidification.setMode;
		this.filterShow = DeHumidification.filterShow;
		this.tankShow = DeHumidification.tankShow;
		this.ionSetSwitch = DeHumidification.ionSetSwitch;
		this.humidity = DeHumidification.humidity;
		this.humidity_dot = DeHumidification.humidity_dot;
		this.humidity_dot_set = DeHumidification.humidity_dot_set;
		this.humidity_set = DeHumidification.humidity_set;
		this.isDisplay = DeHumidification.isDisplay;
		this.windSpeed = DeHumidification.windSpeed;
		this.dryClothesSetSwitch  = DeHumidification.dryClothesSetSwitch;
	}

	@Override
	public String toString() {
		// Only eight fields appear in the text; timer, swing, display and ion state are left out.
		String str = "DeHumidification [开关="+ powerMode + ", " +
				                        "模式=" + setMode + ", " +
				                        "过滤网=" + filterShow + ", " +
				                        "水箱=" + tankShow + ", " +
				                        "当前湿度=" + humidity + ", " +
				                        "当前湿度（小数）=" + humidity_dot + ", " +
				                        "风速=" + windSpeed + ", " +
                                        "设置湿度=" + humidity_set + "]";
		return str;
		
	}

}
