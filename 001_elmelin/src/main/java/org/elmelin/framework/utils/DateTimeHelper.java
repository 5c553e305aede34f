package org.elmelin.framework.utils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.lang.time.DateUtils;

public class DateTimeHelper {

	public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Forms tried in turn. A time alone, as "1:00" or "09:07:01", gives that time on 1970-01-01.
	 */
	private static final String[] PATTERNS = { DATE_TIME, "yyyy-MM-dd", "HH:mm:ss", "H:mm" };

	/**
	 * Reads "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "HH:mm:ss" or "H:mm"; null or blank gives null,
	 * other text IllegalArgumentException.
	 */
	public static Date parseToDate(String str) {
		return parse(str, PATTERNS);
	}

	public static Date parseToDate(String str, String pattern) {
		return parse(str, new String[] { pattern });
	}

	private static Date parse(String str, String[] patterns) {
		if (StringUtils.isBlank(str)) {
			return null;
		}
		try {
			return DateUtils.parseDate(str.trim(), patterns);
		} catch (ParseException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss"; null gives null.
	 */
	public static String formatDateTimetoString(Date date) {
		return date == null ? null : DateFormatUtils.format(date, DATE_TIME);
	}

	/**
	 * Driver text of a date and time, such as "2020-01-02 03:04:05.0", as "2020-01-02 03:04:05".
	 * Text without a date and a time throws IllegalArgumentException.
	 */
	public static String formatDateTimetoString(String str) {
		return formatDateTimetoString(parseToDate(StringUtils.substringBefore(str, "."), DATE_TIME));
	}

	public static Date addDays(Date date, int amount) {
		return DateUtils.addDays(date, amount);
	}

	public static Date addSeconds(Date date, int amount) {
		return DateUtils.addSeconds(date, amount);
	}

	/**
	 * The year of the day, e.g. 2020; below 2000 TimerUtil takes the date for a time alone.
	 */
	public static int getDayOfYear(Date date) {
		return get(date, Calendar.YEAR);
	}

	/**
	 * The month of the day, from 0, as Calendar.MONTH.
	 */
	public static int getDayOfMonth(Date date) {
		return get(date, Calendar.MONTH);
	}

	/**
	 * The day of the month the hours fall on, as Calendar.DAY_OF_MONTH.
	 */
	public static int getHoursOfDay(Date date) {
		return get(date, Calendar.DAY_OF_MONTH);
	}

	private static int get(Date date, int field) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(field);
	}
}
