/*
 * Static date and HH:mm helpers using the default time zone: minute differences, a compact
 * timestamp, HH:mm conversion between local time and UTC by placing the time on today's date and
 * shifting by the zone and daylight offsets, a past-time check, the weekday after that shift, the
 * next month's first day and a month's length. Most failures are caught and give 0 or the current
 * time.
 */
package com.example.mideaoem.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	
	/**
	 * Both strings need the yyyy-MM-dd HH:mm:ss form; a parse failure gives 0, and the division
	 * truncates, so 10:05:59 minus 10:00:00 gives 5.
	 */
	public static int getTimeSheetinMinutes(String endTime ,String startTime){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long minute=0;
		try {
			Date d1 =df.parse(endTime);
			Date d2 = df.parse(startTime);
			long diff = d1.getTime() - d2.getTime();
			minute=diff/(1000 * 60);
		} catch (Exception e) {
		}
		return (int)minute;
	}
	
	/**
	 * Builds yyyyMMddHHmmss from the current local time, padding each field after the year to two
	 * digits.
	 */
	public static String getTimeStamp() {
		String result = "";
		Date date = new Date(System.currentTimeMillis());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		result += calendar.get(Calendar.YEAR);
		result += formatDate(calendar.get(Calendar.MONTH) + 1);
		result += formatDate(calendar.get(Calendar.DAY_OF_MONTH));
		result += formatDate(calendar.get(Calendar.HOUR_OF_DAY));
		result += formatDate(calendar.get(Calendar.MINUTE));
		result += formatDate(calendar.get(Calendar.SECOND));
		return result;
	}

	private static String  formatDate(int n) {
		String result = "";
		if (n < 10)
			result = "0" + n;
		else result = n+"";
		return result;
	}
	/*
	 * 定时时间转UctTIME
	 */
	public static String toUTCTime(String Time) {
		// Puts the hour and minute on today's local date and subtracts the zone and DST offsets,
		// so 08:30 at UTC+8 gives 00:30; only HH:mm is returned, so a day change is lost, and bad
		// input leaves the current time in place.
		Log.i("JUNE", "toUTCTime-------------------START>" + Time);
		String time = enSureFormat(Time);
		Calendar cal = Calendar.getInstance();
		Date today = new Date(System.currentTimeMillis());
		String[] strings = time.split(":");
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		try {
			today.setHours(Integer.valueOf(strings[0]));
			today.setMinutes(Integer.valueOf(strings[1]));
			cal.setTime(today);
		} catch (Exception e) {
			e.printStackTrace();
		}
		int zoneOffset = cal.get(java.util.Calendar.ZONE_OFFSET); // 时区偏移量
		int dstOffset = cal.get(java.util.Calendar.DST_OFFSET); // 夏令时偏移量
		cal.add(java.util.Calendar.MILLISECOND, -(zoneOffset + dstOffset));
		Date date = cal.getTime();
		Log.i("JUNE", "toUTCTime-------------------END>" + df.format(date));
		return df.format(date);
	}

	/**
	 * Pads hour and minute to two digits and drops any further parts, so "9:5:30" gives "09:05";
	 * input without a colon, or null input, falls back to the current local time.
	 */
	private static String enSureFormat(String Time) {
		String time;
		try{
			StringBuilder sb = new StringBuilder();
			String [] timeArr = Time.split(":");
			if(timeArr[0].length() == 1 ){
				sb.append("0");
			}
			sb.append(timeArr[0] + ":");
			if(timeArr[1].length() == 1 ){
				sb.append("0");
			}
			sb.append(timeArr[1]);
			time = sb.toString();
		} catch (Exception e){
			e.printStackTrace();
			Date d = new Date(System.currentTimeMillis());
			time = enSureFormat(d.getHours() + ":" + d.getMinutes());
		}

		return time;

	}
	/*
	 * UTCtime转定时时间
	 */
	public static String toLOCALTime(String Time) {

		// The inverse of toUTCTime: it adds the offsets, so 00:30 at UTC+8 gives 08:30.
		Log.i("JUNE", "toLOCALTime-------------------START>" + Time);

		String time = enSureFormat(Time);
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		Date today = new Date(System.currentTimeMillis());
		String[] strings = time.split(":");

		try {
			today.setHours(Integer.valueOf(strings[0]));
			today.setMinutes(Integer.valueOf(strings[1]));
			cal.setTime(today);
		} catch (Exception e) {
			e.printStackTrace();
		}

		int zoneOffset = cal.get(java.util.Calendar.ZONE_OFFSET); // 时区偏移量
		int dstOffset = cal.get(java.util.Calendar.DST_OFFSET); // 夏令时偏移量
		cal.add(java.util.Calendar.MILLISECOND, zoneOffset + dstOffset);

		Date date = cal.getTime();
		Log.i("JUNE", "toLOCALTime-------------------END>" + df.format(date));
		return df.format(date);
	}

	/**
	 * True only when the given HH:mm on today's date is earlier than now; the target keeps the
	 * seconds of a clock reading taken after currentDate, so a time in the current minute, or
	 * unparsable input, gives false.
	 */
	public static boolean isBeforeCurrTime(String timStr){
		boolean result = false;

		Date currentDate = new Date(System.currentTimeMillis());
		Date targetDate = new Date(System.currentTimeMillis());
		try {
			targetDate.setHours(Integer.valueOf(timStr.split(":")[0]));
			targetDate.setMinutes(Integer.valueOf(timStr.split(":")[1]));
		} catch (Exception e) {
			e.printStackTrace();

		}

		Log.e("DateUtil", "timeStr = " +  timStr);
		Log.e("DateUtil", "currentDate = " +  currentDate.toString());
		Log.e("DateUtil", "targetDate = " +  targetDate.toString());

		if(currentDate.getTime() - targetDate.getTime() > 0)
			result = true;
		return  result;
	}
	/**
	 * Applies the same shift as toUTCTime and returns Calendar's day of week (1 is Sunday), so
	 * 02:00 at UTC+8 reports the previous day.
	 */
	public static int getWeekType(String Time) {
		String time = enSureFormat(Time);
		Calendar cal = Calendar.getInstance();
		Date today = new Date(System.currentTimeMillis());
		String[] strings = time.split(":");
		SimpleDateFormat df = new SimpleDateFormat("HH:mm");
		try {
			today.setHours(Integer.valueOf(strings[0]));
			today.setMinutes(Integer.valueOf(strings[1]));
			cal.setTime(today);
		} catch (Exception e) {
			e.printStackTrace();
		}
		int zoneOffset = cal.get(java.util.Calendar.ZONE_OFFSET); // 时区偏移量
		int dstOffset = cal.get(java.util.Calendar.DST_OFFSET); // 夏令时偏移量
		cal.add(java.util.Calendar.MILLISECOND, -(zoneOffset + dstOffset));
		return cal.get(java.util.Calendar.DAY_OF_WEEK);
	}

	/**
	 * Returns the first day of the following month as year-month-01 with no padding on the month;
	 * December rolls to month 1 of the next year, and a parse failure counts from the current
	 * date.
	 */
	public static String getNextMonth(String currDate){
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String result = "";
		Calendar cal = Calendar.getInstance();
		try {
			Date date = df.parse(currDate);
			cal.setTime(date);
			cal.add(Calendar.MONTH,1);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		result = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-01";
		Log.d("DateUtil","getNextMonth " + result);
		return result;
	}

	/**
	 * Gives the length of the month containing the date, such as 29 for February of a leap year,
	 * or 0 if parsing fails.
	 */
	public static int getDayOfMonth(String dateStr){
		int dayOfMonth = 0;
		try{
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Date date = df.parse(dateStr);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			dayOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		}catch (Exception e){
			e.printStackTrace();
		}

		return dayOfMonth;
	}

}
