/*
 * Base for tasks whose subclass logic in runCustom is wrapped by run with thread-local setup, a
 * quartz counter increase, timing, a monitor counter decrease when monitoring is on, an offline
 * task record, and a final clearAll.
 */
package org.elmelin.framework.thread;

import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.thread.offline.task.SetuOffLineThreadTaskHandler;
import org.elmelin.monitor.action.SetuActionMonitor;

/**
 * setu 线程定义
 */
public abstract class SetuThread implements Runnable {

    @Override
    public void run() {
        long startTime = System.currentTimeMillis();
        Exception exception = null;

        try {
            SetuThreadLocalHandler.initAll();
            SetuActionMonitor.increaseQuartzCounter(getClass().toString());
            this.runCustom();
        } catch (Exception e) {
            // Only Exception is caught; an Error propagates, yet finally still runs with exception
            // left null.
            exception = e;
            return;
        } finally {
            long endTime = System.currentTimeMillis();
            if (SetuSystemUtil.monitorSwitch) {
                SetuActionMonitor.decreaseCounter(SetuActionMonitor.actionLocal.get(), exception, 0, 0, Thread.currentThread().getId(), endTime - startTime);
            }
            //记录线程,目前全部记录
            SetuOffLineThreadTaskHandler.exec(this.getClass().toString(), null, startTime, endTime, exception);
            // Runs last in finally, after both records, whether runCustom succeeded or failed.
            SetuThreadLocalHandler.clearAll();
        }
    }

    public abstract void runCustom();
}
