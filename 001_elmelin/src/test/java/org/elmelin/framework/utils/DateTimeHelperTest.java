/*
 * Checks which text forms DateTimeHelper.parseToDate accepts and the yyyy-MM-dd HH:mm:ss text it
 * formats back. Also checks that text with a fraction of a second is reformatted, and what the
 * three date getters return.
 */
package org.elmelin.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateTimeHelperTest {

	private static String parseAndFormat(String text) {
		// A round trip, so each accepted form is compared as one formatted string.
		return DateTimeHelper.formatDateTimetoString(DateTimeHelper.parseToDate(text));
	}

	@Test
	public void parsesTheFormsTheCodeFeedsIt() {
		assertEquals("2020-03-04 05:06:07", parseAndFormat("2020-03-04 05:06:07"));
		assertEquals("2020-03-04 00:00:00", parseAndFormat("2020-03-04"));
		// A time with no date falls on 1970-01-01, and the next line shows a single-digit hour
		// with no seconds still parses.
		assertEquals("1970-01-01 09:07:01", parseAndFormat("09:07:01"));
		assertEquals("1970-01-01 01:00:00", parseAndFormat("1:00"));
		assertNull(DateTimeHelper.parseToDate(null));
	}

	@Test(expected = IllegalArgumentException.class)
	public void rejectsOtherText() {
		// Slashes match none of the accepted forms, so parsing throws rather than returning null.
		DateTimeHelper.parseToDate("2020/03/04");
	}

	@Test
	public void reformatsDriverText() {
		// A trailing ".0", as a JDBC timestamp prints, is dropped.
		assertEquals("2020-01-02 03:04:05", DateTimeHelper.formatDateTimetoString("2020-01-02 03:04:05.0"));
	}

	/**
	 * TimerUtil reads year, 0-based month and day of month through these three.
	 */
	@Test
	public void gettersGiveYearMonthAndDay() {
		Date date = DateTimeHelper.parseToDate("2020-03-04 05:06:07");
		assertEquals(2020, DateTimeHelper.getDayOfYear(date));
		// The month is 0-based, so March compares with Calendar.MARCH, which is 2.
		assertEquals(Calendar.MARCH, DateTimeHelper.getDayOfMonth(date));
		assertEquals(4, DateTimeHelper.getHoursOfDay(date));
	}
}
