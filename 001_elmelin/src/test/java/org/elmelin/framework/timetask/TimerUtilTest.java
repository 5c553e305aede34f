/*
 * Checks the timer helpers. Tests cover moving a bare time of day onto today's date, starting a
 * daily timer today when its time is still ahead, and OnlyOneTimerTask letting one task body run
 * at a time. The last test checks that the system timer reloads properties once per configured
 * scan period. Each test that starts a timer cancels it in a finally block, so its thread does not
 * outlive the test.
 */
package org.elmelin.framework.timetask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.time.DateFormatUtils;
import org.elmelin.framework.core.properties.ReloadExcutor;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.utils.DateTimeHelper;
import org.junit.Test;

public class TimerUtilTest {

	@Test
	public void timeAloneMovesToToday() {
		// The parsed value holds only a time of day; the expected string keeps 09:07:01 and takes
		// today's date.
		Date date = TimerUtil.dateToNowDate(DateTimeHelper.parseToDate("09:07:01"));
		assertEquals(DateFormatUtils.format(new Date(), "yyyy-MM-dd") + " 09:07:01", DateTimeHelper.formatDateTimetoString(date));
	}

	/** A daily time still ahead today starts today, not tomorrow. */
	@Test
	public void dailyTimerStartsTodayWhileItsTimeIsAhead() throws Exception {
		CountDownLatch fired = new CountDownLatch(1);
		// The time is two seconds ahead, and the test waits four. A timer that was pushed to
		// tomorrow would not fire within that wait, and the assertion would fail.
		Timer timer = TimerUtil.runTimerTaskByDayB(DateFormatUtils.format(new Date(System.currentTimeMillis() + 2000), "HH:mm:ss"), new AbstractTimerTask() {
			@Override
			public void run() {
				fired.countDown();
			}
		});
		try {
			assertTrue(fired.await(4, TimeUnit.SECONDS));
		} finally {
			timer.cancel();
		}
	}

	@Test
	public void onlyOneTimerTaskRunsAtATimeAndAFailureFreesTheTurn() {
		List<String> ran = new ArrayList<String>();
		OnlyOneTimerTask inner = new OnlyOneTimerTask() {
			@Override
			public void task() {
				ran.add("inner");
			}
		};
		OnlyOneTimerTask outer = new OnlyOneTimerTask() {
			@Override
			public void task() {
				ran.add("outer");
				// Called while outer is still running, so the expected list shows this nested call
				// adds nothing.
				inner.run();
			}
		};
		outer.run();
		try {
			new OnlyOneTimerTask() {
				@Override
				public void task() {
					throw new IllegalStateException("fails");
				}
			}.run();
			fail();
		} catch (IllegalStateException e) {
		}
		inner.run();
		// A single "inner", the one from the call after outer finished.
		assertEquals(Arrays.asList("outer", "inner"), ran);
	}

	/** The system section of setuIntegratedConfiguration.xml sets ScanPeriod 1: a reload a second. */
	@Test
	public void systemTimerReloadsThePropertiesEveryScanPeriod() throws Exception {
		// Three reloads at a one-second scan period should arrive within the four-second wait.
		CountDownLatch reloads = new CountDownLatch(3);
		ReloadExcutor counter = reloads::countDown;
		SetuSystemUtil.reloadExcutors.add(counter);
		try {
			// Clearing properties makes reloadProperies read the configuration again, which sets
			// scanPeriod.
			SetuSystemUtil.properties = null;
			SetuSystemUtil.reloadProperies();
			assertEquals(1, SetuSystemUtil.scanPeriod);
			SetuSystemTimerTask.execute();
			assertTrue(reloads.await(4, TimeUnit.SECONDS));
		} finally {
			SetuSystemTimerTask.timer.cancel();
			// Removing the counter keeps later reloads from touching this latch.
			SetuSystemUtil.reloadExcutors.remove(counter);
		}
	}
}
