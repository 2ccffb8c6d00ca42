/*
 * Calendar helpers for weekday numbers, time-of-day slots, Republic-era date conversion and odd or
 * even week-of-month checks. Date strings are split on a separator and their fields are set on a
 * Calendar that starts at the current instant, then the result is read back. Months in the strings
 * are 1-based and are shifted to Calendar's 0-based months.
 */
package com.dradetor.mobile.register.common.libary;

import java.util.Calendar;
import java.util.TimeZone;

public class AboutTimeClass {

	public static int getNowWeekDay() {
		Calendar calendar = Calendar.getInstance();
		// Calendar gives Sunday 1 to Saturday 7; subtracting 1 and mapping 0 to 7 yields Monday 1
		// through Sunday 7.
		int week_day = calendar.get(Calendar.DAY_OF_WEEK)-1;
		if (week_day==0) {week_day=7;}
		return week_day;
	}
	
	/**
	 * Expects "year,month,day" separated by commas, unlike the slash-based methods, and returns
	 * the same Monday 1 to Sunday 7 numbering.
	 */
	public static int getWeekOfDay(String YMD) {
		String[] temp = YMD.split(",");

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, Integer.parseInt(temp[0]));
		calendar.set(Calendar.MONTH, Integer.parseInt(temp[1])-1);
		calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(temp[2]));
		int week_day = calendar.get(Calendar.DAY_OF_WEEK)-1;
		if (week_day==0) {week_day=7;}
		return week_day;
	}
	
	public static String getDateAndWeekOfDay(String YMD) {
		String[] temp = YMD.split("/");

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, Integer.parseInt(temp[0]));
		calendar.set(Calendar.MONTH, Integer.parseInt(temp[1])-1);
		calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(temp[2]));
		
		// Raw Calendar value, Sunday 1 to Saturday 7, which matches CommandPool.weekday, where
		// index 1 is Sunday.
		int week_day = calendar.get(Calendar.DAY_OF_WEEK);
		
		return String.format("%s年%s月%s日 %s", temp[0], temp[1], temp[2], CommandPool.weekday[week_day]);
	}

	public static int getRepublicEraWeekOfDay (String YMD) {
		String[] temp = YMD.split("/");
		Calendar calendar = Calendar.getInstance();
		// A Republic-era year N becomes Gregorian year N + 1911.
		calendar.set(Calendar.YEAR, Integer.parseInt(temp[0]) + 1911);
		calendar.set(Calendar.MONTH, Integer.parseInt(temp[1])-1);
		calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(temp[2]));
		int week_day = calendar.get(Calendar.DAY_OF_WEEK)-1;
		if (week_day==0) {week_day=7;}
		return week_day;
	}

	public static int getNowHour() {
		Calendar calendar = Calendar.getInstance();
		int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
		return nowHour;
	}
	
	/**
	 * Encodes the current time as hour*100+minute. Values 600 to 1399 give 1, 1400 to 1829 give 2,
	 * and anything else, including before 06:00, gives 3. Example: 14:05 becomes 1405, which is
	 * slot 2. The argument only selects this overload.
	 */
	public static int getNowHour(int me) {
		Calendar calendar = Calendar.getInstance();
		int[] hour = {600, 1400, 1830};
		int nowHour = (calendar.get(Calendar.HOUR_OF_DAY)*100)+calendar.get(Calendar.MINUTE);
		int location = 3;
		if(nowHour>=hour[0] && nowHour<hour[1]) {location=1;}
		if(nowHour>=hour[1] && nowHour<hour[2]) {location=2;}
		return location;
	}
	
	public static String republicEraToDC (String date) {
		// Index 1 is Monday through 7 Sunday, matching getWeekOfDay; the year is converted, while
		// the month and day keep the input's digits.
		String[] week = {"", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
		String[] temp = date.split("/");
		String dc = (Integer.parseInt(temp[0])+1911) + "年" + temp[1] + "月" + temp[2] + "日 " + week[getWeekOfDay((Integer.parseInt(temp[0])+1911) + "," + temp[1] + "," + temp[2])];
		return dc;
	}
	
	public static boolean isSingleWeek() {
		// True for odd WEEK_OF_MONTH values (1, 3, 5) of the current date in the default time
		// zone.
		return (Calendar.getInstance(TimeZone.getDefault()).get(Calendar.WEEK_OF_MONTH)%2)!=0;
	}

	public boolean isSingleWeek(Calendar nowCalendar) {
		return (nowCalendar.get(Calendar.WEEK_OF_MONTH)%2)!=0;
	}

	public static boolean isSingleWeek(String date) {
		String[] temp = date.split("/");
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, Integer.parseInt(temp[0]));
		calendar.set(Calendar.MONTH, Integer.parseInt(temp[1])-1);
		calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(temp[2]));
		return (calendar.get(Calendar.WEEK_OF_MONTH)%2)!=0;
	}

	/**
	 * spilt is passed to String.split, so it is a regular expression, and a "." separator would
	 * need escaping.
	 */
	public static boolean isSingleWeek(String date, String spilt) {
		String[] temp = date.split(spilt);
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, Integer.parseInt(temp[0]));
		calendar.set(Calendar.MONTH, Integer.parseInt(temp[1])-1);
		calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(temp[2]));
		return (calendar.get(Calendar.WEEK_OF_MONTH)%2)!=0;
	}
}
