/*
 * Static helpers that turn second timestamps into display strings, parse FORMAT strings back into
 * Dates, count the days between two times, and derive a star sign and an age from a birthday. A
 * fresh SimpleDateFormat is made for every call, because that class isn't thread-safe. Times are
 * formatted and parsed in the device's default time zone.
 */
package com.ixralia.qinxin.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app shows them. The backend sends times (pubTime, createTime) as Unix seconds;
 * longToString turns them into FORMAT, which the other String methods read.
 */
public class DateUtil {
	private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * One day in milliseconds, 86,400,000.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;
	/**
	 * There are 13 entries with 摩羯座 at both ends, so a late-December birthday's index month + 1 =
	 * 12 stays in range.
	 */
	private static final String[] CONSTELLATIONS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
			"巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	/** The first day of each month that belongs to the next sign. */
	private static final int[] EDGES = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	private static SimpleDateFormat format(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA);
	}

	public static String longToString(String seconds) {
		// The value is seconds and is multiplied by 1000; for example, "86400" is one day after
		// the epoch. Non-numeric text throws NumberFormatException.
		return format(FORMAT).format(new Date(Long.parseLong(seconds) * 1000));
	}

	public static String longToString2(String seconds) {
		return format("yyyy年M月d日").format(new Date(Long.parseLong(seconds) * 1000));
	}

	public static Date timestr2Date(String time) {
		try {
			return format(FORMAT).parse(time);
		} catch (ParseException e) {
			// Unparseable text becomes the current time, so the methods below treat it as now.
			return new Date();
		}
	}

	/** Whole days from one FORMAT time to another. */
	public static int getDiffDays(String from, String to) {
		// Integer division truncates toward zero, so 36 hours gives 1 and 23 hours gives 0; the
		// result is negative when to comes before from.
		return (int) ((timestr2Date(to).getTime() - timestr2Date(from).getTime()) / DAY);
	}

	public static String getCurrentDayLastTime() {
		return format("yyyy-MM-dd").format(new Date()) + " 23:59:59";
	}

	public static String getDayFromDateStr(String time) {
		return format("dd").format(timestr2Date(time));
	}

	public static String getMonthFromDateStr2(String time) {
		return format("M月").format(timestr2Date(time));
	}

	/** The sign of a "yyyy-MM-dd" birthday, or "" for anything else. */
	public static String getConstellation(String birthday) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(format("yyyy-MM-dd").parse(birthday));
			int month = c.get(Calendar.MONTH);
			// A day before the month's edge keeps the month's sign, otherwise the next one is
			// used. For example, 03-20 is below EDGES[2] = 21, which gives index 2 (双鱼座), while
			// 03-21 gives index 3 (白羊座).
			return CONSTELLATIONS[c.get(Calendar.DAY_OF_MONTH) < EDGES[month] ? month : month + 1];
		} catch (Exception e) {
			return "";
		}
	}

	/** Full years since a "yyyy-MM-dd" birthday, or "" for anything else. */
	public static String getAgeFromBir(String birthday) {
		try {
			Calendar bir = Calendar.getInstance();
			bir.setTime(format("yyyy-MM-dd").parse(birthday));
			Calendar now = Calendar.getInstance();
			int age = now.get(Calendar.YEAR) - bir.get(Calendar.YEAR);
			// The age drops by one while today's day of the year is still before the birthday's.
			if (now.get(Calendar.DAY_OF_YEAR) < bir.get(Calendar.DAY_OF_YEAR)) {
				age--;
			}
			// A birthday in the future gives "0" instead of a negative age.
			return String.valueOf(Math.max(age, 0));
		} catch (Exception e) {
			return "";
		}
	}

	/** Milliseconds at 00:00 today. */
	public static long getCurrentDayFistTime() {
		Calendar c = Calendar.getInstance();
		// HOUR_OF_DAY is used instead of HOUR so that the result is midnight whatever the AM/PM
		// field holds.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	public static String getCurrentTime() {
		return format(FORMAT).format(new Date());
	}
}
