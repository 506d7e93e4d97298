/*
 * Constants for the humidifier: four fixed wind speeds from mute 20 to high 80, an auto value of
 * 102, and four humidity level values.
 */
package com.example.mideaoem.data.humidification;

import com.example.mideaoem.data.status.IDataBody;

/**
 * 加湿器详情
 */
public class IDataBodyHumiStatus extends IDataBody{

	/**
	 * 高风 中风 低风 静音 auto
	 * 80 60 40 20 102
	 */
	public final static byte WIND_SPEED_HIGH = 80;
	public final static byte WIND_SPEED_MIDDLE = 60;
	public final static byte WIND_SPEED_LOW = 40;
	public final static byte WIND_SPEED_MUTE = 20;
	public final static byte WIND_SPEED_AUTO = 102;// 102
	
	/**
	 * 湿度等级定义
	 */
	public static int HumiLevel1 = 40;
	public static int HumiLevel2 = 50;
	public static int HumiLevel3 = 60;
	public static int HumiLevel4 = 100;
	

}
