/*
 * Timer task that goes through every registered offline executor and asks each one to add threads,
 * as a supplement to the real-time tasks. Init creates a single shared instance and hands it to
 * TimerUtil with the current time and the given delay. Each run renames the running thread with a
 * rising counter and logs how many milliseconds it took.
 */
package org.elmelin.framework.thread.offline.timertask;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.elmelin.framework.thread.offline.SetuOffLineExecutedThread;
import org.elmelin.framework.timetask.AbstractTimerTask;
import org.elmelin.framework.timetask.TimerUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 实时task的补充
 *
 */
public class SetuThreadTaskTimerTask extends
        AbstractTimerTask {

    private static SetuThreadTaskTimerTask instence;

    private static final transient Logger logger = LoggerFactory.getLogger(SetuThreadTaskTimerTask.class);

    private AtomicInteger count = new AtomicInteger(0);

    @Override
    public void run() {
        long begin = System.currentTimeMillis();
        try {
            // The counter increases once per run, so thread names end in _0, _1, _2 and so on.
            Thread.currentThread().setName("SETU_OFFLINE_" + SetuThreadTaskTimerTask.class.getSimpleName() + "_" + count.getAndAdd(1));
            for (String key : SetuOffLineExecutedThread.offLineExecutedMap.keySet()) {
                try {
                    SetuOffLineExecutedThread executed = SetuOffLineExecutedThread.offLineExecutedMap.get(key);
                    executed.addThread();
                } catch (Exception e) {
                    // A failure for one key is logged and the loop moves on to the next key.
                    logger.error("SetuThreadTaskTimerTask addThread failed for key {}", key, e);
                }
            }
        } catch (Exception e) {
        } finally {
            long end = System.currentTimeMillis();
            logger.info("SetuThreadTaskTimerTask 补充线程 {}", end - begin);
        }
    }

    /**
     * 初始化
     */
    public synchronized static void init(int delay) {
        // The method is synchronized and checks for null, so repeated calls never schedule a
        // second instance.
        if (instence == null) {
            instence = new SetuThreadTaskTimerTask();
            TimerUtil.runTimeTaskB(new Date(), delay, instence);
        }
    }

}
