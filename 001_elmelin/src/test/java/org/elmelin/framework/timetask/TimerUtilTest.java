package org.elmelin.framework.timetask;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.apache.commons.lang.time.DateFormatUtils;
import org.elmelin.framework.utils.DateTimeHelper;
import org.junit.Test;

public class TimerUtilTest {

	@Test
	public void timeAloneMovesToToday() {
		Date date = TimerUtil.dateToNowDate(DateTimeHelper.parseToDate("09:07:01"));
		assertEquals(DateFormatUtils.format(new Date(), "yyyy-MM-dd") + " 09:07:01", DateTimeHelper.formatDateTimetoString(date));
	}
}
