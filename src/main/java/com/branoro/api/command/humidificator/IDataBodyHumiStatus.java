/*
 * Holds constants for the humidifier. Wind speed codes are 20, 40, 60, 80 and 102 in decimal, and
 * the four humidity levels run from 40 to 100.
 */
package com.branoro.api.command.humidificator;

import com.branoro.api.status.IDataBody;

public class IDataBodyHumiStatus extends IDataBody {
	public static final byte WIND_SPEED_MUTE = 0x14;
	public static final byte WIND_SPEED_LOW = 0x28;
	public static final byte WIND_SPEED_MIDDLE = 0x3C;
	public static final byte WIND_SPEED_HIGH = 0x50;
	public static final byte WIND_SPEED_AUTO = 0x66;

	/**
	 * The levels are non-final statics, so any caller can change them for the whole process.
	 */
	public static int HumiLevel1 = 40;
	public static int HumiLevel2 = 50;
	public static int HumiLevel3 = 60;
	public static int HumiLevel4 = 100;
}
