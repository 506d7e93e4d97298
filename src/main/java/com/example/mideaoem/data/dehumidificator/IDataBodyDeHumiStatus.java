/*
 * Constants for dehumidifier settings: two wind-speed levels, on/off values and four work-mode
 * codes. DataBodyDeHumiResponse copies the decimal set humidity only when the mode equals
 * MODE_A1_SET's value of 1.
 */
package com.example.mideaoem.data.dehumidificator;

import com.example.mideaoem.data.status.IDataBody;

/**
 * 除湿机详情
 */
public class IDataBodyDeHumiStatus extends IDataBody{
	/**
	 * 低风速40，高风速为80
	 */
	public final static int WIND_SPEED_LOW = 40;
	public final static int WIND_SPEED_HIGH = 80;

	/**
	 * 开和关
	 */
	public final static int FUN_ON = 1;
	public final static int FUN_OFF = 0;
	
	//工作模式 A1
	public final static int MODE_A1_SET = 1;//定湿
	public final static int MODE_A1_CONT = 2;//连续
	public final static int MODE_A1_SMART = 3;//智能
	public final static int MODE_A1_DRY_CLOTHES = 4;//干衣

}
