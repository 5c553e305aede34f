/*
 * Schedules AbstractTimerTask instances on java.util.Timer as one-shot, daily or every-N-seconds
 * jobs. Each method creates its own Timer, and so its own thread, and returns it so the caller can
 * cancel it. String start times are parsed by DateTimeHelper.parseToDate. A start that is already
 * past is moved by dateToNowDate or pushed later, depending on the variant. Every repeating
 * schedule uses scheduleAtFixedRate.
 */
package org.elmelin.framework.timetask;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.elmelin.framework.utils.DateTimeHelper;

/**
 * <p>
 * 定时任务
 * </p>
 *
 */

public class TimerUtil {

    /**
     * 执行一次定时任务
     *
     * @param startTime 任务开始时间
     * @param instance  要执行的任务
     */
    public static Timer runOneTimerTask(String startTime, AbstractTimerTask instance) {
        Date date = DateTimeHelper.parseToDate(startTime);
        // Only dates whose helper value is below 2000 are passed through dateToNowDate. Any other
        // parsed date is used unchanged.
        if (DateTimeHelper.getDayOfYear(date) < 2000) {//只有小时
            date = dateToNowDate(date);
        }
        final AbstractTimerTask finalInstance = instance;
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                finalInstance.run();
                // The wrapper cancels its own timer after the first run, so the 10000 ms period
                // never produces a second run.
                timer.cancel();
            }
        }, date, 10000);
        return timer;
    }

    /**
     * date 改变到现在
     *
     * @param date 时间 如 getDayOfYear为0 getMonth 为0
     * @return 如当前时间  2007 10月10日 10:10:10.10
     */
    public static Date dateToNowDate(Date date) {
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.set(int,int,int) writes the YEAR, MONTH and DAY_OF_MONTH fields. The hour,
        // minute, second and millisecond from date are kept.
        calendar.set(DateTimeHelper.getDayOfYear(now), DateTimeHelper.getDayOfMonth(now), DateTimeHelper.getHoursOfDay(now));
        return calendar.getTime();
    }

    /**
     * 每天定时任务
     * 如果startTime小于当前时间 则第二天开始
     *
     * @param startTime 开始时间 如  1:00 或 09:07:01
     * @param instance  要执行的任务
     */
    public static Timer runTimerTaskByDayB(String startTime, AbstractTimerTask instance) {
        Date date = DateTimeHelper.parseToDate(startTime);
        if (date.getTime() <= new Date().getTime()) {
            date = dateToNowDate(date);
            // A start at or before now is moved to today's date, and one day later when that time
            // has passed today.
            if (date.getTime() <= new Date().getTime()) date = DateTimeHelper.addDays(date, 1);
        }
        Timer timer = new Timer();
        //执行一次定时任务，然后时间间隔time周期性执行
        timer.scheduleAtFixedRate(instance, date, 1000 * 60 * 60 * 24);
        return timer;
    }

    public static Timer runTimerTaskByDayWorkB(AbstractTimerTask instance) {
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // This six-argument set leaves the MILLISECOND field at its current value. The first run
        // falls at tomorrow's 00:00:00 plus those milliseconds, then repeats every 24 hours.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

        Timer timer = new Timer();
        timer.scheduleAtFixedRate(instance, calendar.getTime(), 1000 * 60 * 60 * 24);
        return timer;
    }

    public static Timer runTimerTaskByDayWorkA(AbstractTimerTask instance) {
        Timer timer = new Timer();
        // The first run happens immediately, then every 24 hours from that moment.
        timer.scheduleAtFixedRate(instance, new Date(), 1000 * 60 * 60 * 24);
        return timer;
    }

    /**
     * 每天定时任务
     * 如果时间为过  则修改年月日为当前
     *
     * @param startTime 开始时间 如  1:00 或 09:07:01
     * @param instance  要执行的任务
     */
    public static Timer runTimerTaskByDayA(String startTime, AbstractTimerTask instance) {
        Date date = DateTimeHelper.parseToDate(startTime);
        // Unlike runTimerTaskByDayB, a time already passed today is not moved to tomorrow.
        // Fixed-rate scheduling then runs it at once. Example: "01:00" scheduled at 09:00 runs
        // immediately, then daily at 01:00.
        if (date.getTime() <= new Date().getTime()) {
            date = dateToNowDate(date);
        }
        Timer timer = new Timer();
        //执行一次定时任务，然后时间间隔time周期性执行
        timer.scheduleAtFixedRate(instance, date, 1000 * 60 * 60 * 24);
        return timer;
    }

    /**
     * 每隔N秒执行的定时任务（户中结束）
     * 如果startTime小于当前时间 则当前时间开始
     *
     * @param startTime 开始时间
     * @param second    间隔时间
     * @param instance  要执行的任务
     */
    public static Timer runTimeTaskB(String startTime, int second, AbstractTimerTask instance) {
        Date date = DateTimeHelper.parseToDate(startTime);
        return runTimeTaskB(date, second, instance);
    }

    public static Timer runTimeTaskB(Date date, int second, AbstractTimerTask instance) {
        // A past start does not keep its time of day. The first run is put second seconds after
        // now. Example: second 5 at 12:00:00 runs at 12:00:05, 12:00:10 and so on.
        if (date.getTime() <= new Date().getTime()) {
            date = dateToNowDate(date);
            date = DateTimeHelper.addSeconds(new Date(), second);
        }
        Timer timer = new Timer();
        //执行一次定时任务，然后时间间隔time周期性执行
        timer.scheduleAtFixedRate(instance, date, second * 1000);
        return timer;
    }

    /**
     * 每隔N秒执行的定时任务（一直执行）
     * 如果date小于当前时间 则修改年月日为当前
     *
     * @param second   间隔时间
     * @param instance 要执行的任务
     */
    public static Timer runTimeTaskA(Date date, int second, AbstractTimerTask instance) {
        // If the moved date is still before now, fixed-rate scheduling fires the missed periods
        // back to back. Example: date 09:00:00 with second 10, scheduled at 09:01, fires the runs
        // due from 09:00:00 to 09:00:50 in quick succession.
        if (date.getTime() <= new Date().getTime()) {
            date = dateToNowDate(date);
        }
        Timer timer = new Timer();
        //执行一次定时任务，然后时间间隔time周期性执行
        timer.scheduleAtFixedRate(instance, date, second * 1000);
        return timer;
    }

    public static void main(String[] arg) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        c.clear(Calendar.SECOND);//将秒清0
        c.clear(Calendar.MINUTE);//将分钟清0
        // The task does nothing and the start is now, so the first empty run comes 5 seconds
        // later. The Timer's non-daemon thread keeps the JVM alive.
        runTimeTaskB(new Date(), 5, new AbstractTimerTask() {
            @Override
            public void run() {
            }
        });
    }
}
