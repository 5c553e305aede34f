/*
 * Timer task that, for every registered offline executor, runs its recovery steps under a lock in
 * the lock cache named by the executor's task key. This lets only one holder work on a key at a
 * time. Scheduling, thread naming and timing logs follow the same pattern as the thread-supplement
 * timer, and a failure for one key is logged without stopping the others.
 */
package org.elmelin.framework.thread.offline.timertask;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.elmelin.framework.cache.console.CacheApplicationUtils;
import org.elmelin.framework.thread.offline.SetuOffLineExecutedThread;
import org.elmelin.framework.timetask.AbstractTimerTask;
import org.elmelin.framework.timetask.TimerUtil;

/**
 * 恢复正常执行暂存redis的数据
 *
 */
public class SetuThreadTempRecoveryTimerTask extends AbstractTimerTask {
    private static SetuThreadTempRecoveryTimerTask instence;
    private AtomicInteger count = new AtomicInteger(0);

    @Override
    public void run() {
        long begin = System.currentTimeMillis();
        try {
            Thread.currentThread().setName("SETU_OFFLINE_" + SetuThreadTempRecoveryTimerTask.class.getSimpleName() + "_" + count.getAndAdd(1));
            for (String key : SetuOffLineExecutedThread.offLineExecutedMap.keySet()) {
                try {
                    SetuOffLineExecutedThread executed = SetuOffLineExecutedThread.offLineExecutedMap.get(key);
                    // 处理暂存的数据
                    if (CacheApplicationUtils.getRediscacheCacheManager().getLockCache().setNx(executed.taskKey, executed.taskKey, 600L)) {
                        try {
                            executed.recovery();
                            // Runs after recovery, and it is skipped for this key if recovery
                            // throws.
                            executed.recoverySynchrodata();
                        } finally {
                            // Deleting in finally releases the lock even when recovery fails, so
                            // the next run can try again.
                            CacheApplicationUtils.getRediscacheCacheManager().getLockCache().delete(executed.taskKey);
                        }
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                }
            }
        } catch (Exception e) {
        } finally {
            long end = System.currentTimeMillis();
            logger.info("SetuThreadTempRecoveryTimerTask 恢复数据 {}", end - begin);
        }

    }

    /**
     * 初始化
     */
    public synchronized static void init(int delay) {
        if (instence == null) {
            instence = new SetuThreadTempRecoveryTimerTask();
            TimerUtil.runTimeTaskB(new Date(), delay, instence);
        }
    }

}
