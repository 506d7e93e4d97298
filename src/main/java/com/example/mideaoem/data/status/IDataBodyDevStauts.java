/*
 * Holds only named codes on top of IDataBody: operating modes 1 to 6, a Celsius/Fahrenheit flag,
 * set-point codes, fan-speed values and power-report periods; no method here reads or writes them.
 */
package com.example.mideaoem.data.status;

public class IDataBodyDevStauts extends IDataBody {
	public static final byte MODE_AUTO = 1;
	public static final byte MODE_COLD = 2;
	public static final byte MODE_DRY = 3;
	public static final byte MODE_HEAT = 4;
	public static final byte MODE_WIND = 5;
	public static final byte MODE_AUTODUDRY = 6;

	public static final int TEMPERATURE_Celsius = 0;
	public static final int TEMPERATURE_Fahrenheit = 1;

	/**
	 * Set-point codes run from 1 to 14, each equal to the degree in its name minus 16, so
	 * TEMPRETURE_24 is 24 - 16 = 8.
	 */
	public static final byte TEMPRETURE_17 = 1;
	public static final byte TEMPRETURE_18 = 2;
	public static final byte TEMPRETURE_19 = 3;
	public static final byte TEMPRETURE_20 = 4;
	public static final byte TEMPRETURE_21 = 5;
	public static final byte TEMPRETURE_22 = 6;
	public static final byte TEMPRETURE_23 = 7;
	public static final byte TEMPRETURE_24 = 8;
	public static final byte TEMPRETURE_25 = 9;
	public static final byte TEMPRETURE_26 = 10;
	public static final byte TEMPRETURE_27 = 11;
	public static final byte TEMPRETURE_28 = 12;
	public static final byte TEMPRETURE_29 = 13;
	public static final byte TEMPRETURE_30 = 14;

	public static final byte WIND_SPEED_AUTO = 102;
	public static final byte WIND_SPEED_FIXED = 101;
	public static final byte WIND_SPEED_RANGE_HIGH = 100;
	public static final byte WIND_SPEED_RANGE_LOW = 50;
	public static final byte WIND_SPEED_RANGE_MIDDLE = 80;

	/**
	 * WIND_SPEED_HIGH has the same value, 80, as WIND_SPEED_RANGE_MIDDLE, so a bare 80 does not
	 * show which of the two sets it came from.
	 */
	public static final byte WIND_SPEED_HIGH = 80;
	public static final byte WIND_SPEED_MIDDLE = 60;
	public static final byte WIND_SPEED_LOW = 40;
	public static final byte WIND_SPEED_MUTE = 20;

	public static final int POWER_WEEK = 1; 
	public static final int POWER_MONTH = 2;
	public static final int POWER_YEAR = 3;

}
