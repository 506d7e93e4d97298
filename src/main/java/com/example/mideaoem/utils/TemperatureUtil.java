/*
 * Converts temperature strings between Celsius and Fahrenheit by exact lookup in static tables
 * rather than by a formula. The tables are filled once when the class loads. The String methods
 * look the input up in the matching map and return the input unchanged when it is not a key, so an
 * unknown or differently formatted value passes straight through. The maps are package-visible
 * statics, so any class in the package can read or change them, and every caller sees the change.
 */
package com.example.mideaoem.utils;

import java.util.HashMap;
import java.util.Map;

public class TemperatureUtil {

	/**
	 * Celsius to Fahrenheit. Keys run in half-degree steps from -18.0 to -12.0 and from 13.0 to
	 * 50.0, with whole degrees in between plus 1.5. Keys must carry exactly one decimal, as in
	 * "22.0", and the values are whole-number strings such as "72".
	 */
	static Map<String, String> temperature;// 摄氏度 华氏度
	/**
	 * Fahrenheit to Celsius for 58.0 through 86.0 only. Keys need the ".0" suffix, so "72" misses
	 * while "72.0" gives "22.0".
	 */
	static Map<String, String> temperature2;//华氏度 摄氏度
	/**
	 * Whole-degree setpoint table for 16 to 31 Celsius, keyed without decimals; for example "23"
	 * gives "73".
	 */
	static Map<String, String> shushui_temperature_S_H;//设置温度转化 摄=》华氏
	/**
	 * Holds the same 16 pairs reversed, so converting a setpoint one way and back returns the
	 * starting key.
	 */
	static Map<String, String> shushui_temperature_H_S;//设置温度转化 华=》摄氏
	static {
		// Several Celsius keys share one Fahrenheit value: -17.5 and -17.0 both give "1", and 22.5
		// and 23.0 both give "73". This map therefore cannot be turned around key for key.
		temperature = new HashMap<String, String>();
		temperature.put("-18.0", "0");
		temperature.put("-17.5", "1");
		temperature.put("-17.0", "1");
		temperature.put("-16.5", "2");
		temperature.put("-16.0", "3");
		temperature.put("-15.5", "4");
		temperature.put("-15.0", "5");
		temperature.put("-14.5", "6");
		temperature.put("-14.0", "7");
		temperature.put("-13.5", "8");
		temperature.put("-13.0", "9");
		temperature.put("-12.5", "10");
		temperature.put("-12.0", "10");
		temperature.put("-11.0", "12");
		temperature.put("-10.0", "14");
		temperature.put("-9.0", "16");
		temperature.put("-8.0", "18");
		temperature.put("-7.0", "19");
		temperature.put("-6.0", "21");
		temperature.put("-5.0", "23");
		temperature.put("-4.0", "25");
		temperature.put("-3.0", "27");
		temperature.put("-2.0", "28");
		temperature.put("-1.0", "30");
		temperature.put("0.0", "32");
		temperature.put("1.0", "34");
		temperature.put("1.5", "34");
		temperature.put("2.0", "36");
		temperature.put("3.0", "37");
		temperature.put("4.0", "39");
		temperature.put("5.0", "41");
		temperature.put("6.0", "43");
		temperature.put("7.0", "45");
		temperature.put("8.0", "46");
		temperature.put("9.0", "48");
		temperature.put("10.0", "50");
		temperature.put("11.0", "52");
		temperature.put("12.0", "54");
		temperature.put("13.0", "55");
		temperature.put("13.5", "56");
		temperature.put("14.0", "57");
		temperature.put("14.5", "58");
		temperature.put("15.0", "59");
		temperature.put("15.5", "59");
		temperature.put("16.0", "60");
		temperature.put("16.5", "61");
		temperature.put("17.0", "62");
		temperature.put("17.5", "63");
		temperature.put("18.0", "64");
		temperature.put("18.5", "65");
		temperature.put("19.0", "66");
		temperature.put("19.5", "67");
		temperature.put("20.0", "68");
		temperature.put("20.5", "69");
		temperature.put("21.0", "70");
		temperature.put("21.5", "71");
		temperature.put("22.0", "72");
		temperature.put("22.5", "73");
		temperature.put("23.0", "73");
		temperature.put("23.5", "74");
		temperature.put("24.0", "75");
		temperature.put("24.5", "76");
		temperature.put("25.0", "77");
		temperature.put("25.5", "78");
		temperature.put("26.0", "79");
		temperature.put("26.5", "80");
		temperature.put("27.0", "81");
		temperature.put("27.5", "82");
		temperature.put("28.0", "82");
		temperature.put("28.5", "83");
		temperature.put("29.0", "84");
		temperature.put("29.5", "85");
		temperature.put("30.0", "86");
		temperature.put("30.5", "87");
		temperature.put("31.0", "88");
		temperature.put("31.5", "89");
		temperature.put("32.0", "90");
		temperature.put("32.5", "90");
		temperature.put("33.0", "91");
		temperature.put("33.5", "92");
		temperature.put("34.0", "93");
		temperature.put("34.5", "94");
		temperature.put("35.0", "95");
		temperature.put("35.5", "96");
		temperature.put("36.0", "97");
		temperature.put("36.5", "98");
		temperature.put("37.0", "99");
		temperature.put("37.5", "99");
		temperature.put("38.0", "100");
		temperature.put("38.5", "101");
		temperature.put("39.0", "102");
		temperature.put("39.5", "103");
		temperature.put("40.0", "104");
		temperature.put("40.5", "105");
		temperature.put("41.0", "106");
		temperature.put("41.5", "107");
		temperature.put("42.0", "108");
		temperature.put("42.5", "108");
		temperature.put("43.0", "109");
		temperature.put("43.5", "110");
		temperature.put("44.0", "111");
		temperature.put("44.5", "112");
		temperature.put("45.0", "113");
		temperature.put("45.5", "114");
		temperature.put("46.0", "115");
		temperature.put("46.5", "116");
		temperature.put("47.0", "117");
		temperature.put("47.5", "117");
		temperature.put("48.0", "118");
		temperature.put("48.5", "119");
		temperature.put("49.0", "120");
		temperature.put("49.5", "121");
		temperature.put("50.0", "122");
		// 取反
		temperature2 = new HashMap<String, String>();
		// Covers only 58 to 86. A Fahrenheit value from the table above that falls outside this
		// range has no way back through this map.
		temperature2.put("58.0", "13.0");
		temperature2.put("59.0", "14.0");
		temperature2.put("60.0", "16.0");
		temperature2.put("61.0", "16.5");
		temperature2.put("62.0", "17.0");
		temperature2.put("63.0", "17.5");
		temperature2.put("64.0", "18.0");
		temperature2.put("65.0", "18.5");
		temperature2.put("66.0", "19.0");
		temperature2.put("67.0", "19.5");
		temperature2.put("68.0", "20.0");
		temperature2.put("69.0", "20.5");
		temperature2.put("70.0", "21.0");
		temperature2.put("71.0", "21.5");
		temperature2.put("72.0", "22.0");
		temperature2.put("73.0", "22.5");
		// 73.0 is put twice; HashMap keeps the later put, so looking up "73.0" returns "23.0", not
		// "22.5".
		temperature2.put("73.0", "23.0");
		temperature2.put("74.0", "23.5");
		temperature2.put("75.0", "24.0");
		temperature2.put("76.0", "24.5");
		temperature2.put("77.0", "25.0");
		temperature2.put("78.0", "25.5");
		temperature2.put("79.0", "26.0");
		temperature2.put("80.0", "26.5");
		temperature2.put("81.0", "27.0");
		temperature2.put("82.0", "27.5");
		// The same applies to 82.0: the later put wins, so "82.0" returns "28.0".
		temperature2.put("82.0", "28.0");
		temperature2.put("83.0", "28.5");
		temperature2.put("84.0", "29.0");
		temperature2.put("85.0", "29.5");
		temperature2.put("86.0", "30.0");
		// 设置温度
		shushui_temperature_S_H = new HashMap<String, String>();//摄-->华
		shushui_temperature_S_H.put("16", "60");
		shushui_temperature_S_H.put("17", "62");
		shushui_temperature_S_H.put("18", "64");
		shushui_temperature_S_H.put("19", "66");
		shushui_temperature_S_H.put("20", "68");
		shushui_temperature_S_H.put("21", "70");
		shushui_temperature_S_H.put("22", "72");
		shushui_temperature_S_H.put("23", "73");
		shushui_temperature_S_H.put("24", "75");
		shushui_temperature_S_H.put("25", "77");
		shushui_temperature_S_H.put("26", "79");
		shushui_temperature_S_H.put("27", "81");
		shushui_temperature_S_H.put("28", "82");
		shushui_temperature_S_H.put("29", "84");
		shushui_temperature_S_H.put("30", "86");
		shushui_temperature_S_H.put("31", "88");
		
		shushui_temperature_H_S = new HashMap<String, String>();//华-->摄
		shushui_temperature_H_S.put("60", "16");
		shushui_temperature_H_S.put("62", "17");
		shushui_temperature_H_S.put("64", "18");
		shushui_temperature_H_S.put("66", "19");
		shushui_temperature_H_S.put("68", "20");
		shushui_temperature_H_S.put("70", "21");
		shushui_temperature_H_S.put("72", "22");
		shushui_temperature_H_S.put("73", "23");
		shushui_temperature_H_S.put("75", "24");
		shushui_temperature_H_S.put("77", "25");
		shushui_temperature_H_S.put("79", "26");
		shushui_temperature_H_S.put("81", "27");
		shushui_temperature_H_S.put("82", "28");
		shushui_temperature_H_S.put("84", "29");
		shushui_temperature_H_S.put("86", "30");
		shushui_temperature_H_S.put("88", "31");

		
		innerTemp = new HashMap<Integer, Integer>();

	}

	static Map<Integer, Integer> innerTemp;

	/**
	 * 摄氏度转化华氏度
	 * @param temp
	 * @return
	 */
	public static String centigrade2Fahrenheit(String temp) {
		// Match is on exact text, so "22" or "22.00" miss the "22.0" key. A null temp also just
		// misses, because HashMap allows a null lookup.
		String value = temperature.get(temp);
		// Falling back to the input means a caller cannot tell a converted value from one that was
		// not in the table.
		return value != null ? value : temp;
	}

	/**
	 * 摄氏度转化华氏度
	 * @param intTemp
	 * @return
	 */
	public static int centigrade2Fahrenheit(int intTemp) {
		return  intTemp;
	}

	/**
	 * 华氏度转化摄氏度
	 * @param temp
	 * @return
	 */
	public static String Fahrenheit2centigrade(String temp) {
		// Works like centigrade2Fahrenheit(String) but against temperature2. For example "80.0"
		// gives "26.5", while "90.0", outside the table, comes back as "90.0".
		String value = temperature2.get(temp);
		return value != null ? value : temp;
	}
}
