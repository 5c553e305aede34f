package org.elmelin.framework.thread.offlinetask.utils;

import java.util.Date;

import org.apache.commons.lang.time.DateFormatUtils;

public class DateTimeUtils {

	/**
	 * 19 characters, the width of the task table's time columns.
	 */
	public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";

	public static String DateToString(Date date, String pattern) {
		return DateFormatUtils.format(date, pattern);
	}
}
