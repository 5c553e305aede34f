package org.elmelin.framework.timetask;

import java.util.Date;
import java.util.Timer;

import org.elmelin.framework.core.properties.SetuSystemUtil;

/**
 * <p>
 * 扫描配置文件同步配置文件
 * </p>
 *
 */
public class SetuSystemTimerTask extends AbstractTimerTask {

    /**
     * Shared timer that execute replaces. When run sees reScan is off, it cancels whichever timer
     * is stored here at that moment.
     */
    public static Timer timer = new Timer();

    @Override
    public void run() {
        // While reScan is on, each tick clears the cached properties and reloads them. Once reScan
        // is off, the next tick stops the scanning timer.
        if (SetuSystemUtil.reScan) {
            logger.debug("SetuSystemProperties 重加载生效");
            SetuSystemUtil.properties = null;
            SetuSystemUtil.reloadProperies();
        } else {
            timer.cancel();
        }
    }

    public static void execute() {
        if (SetuSystemUtil.reScan) {
            // The old timer is cancelled first so that two scans never run side by side. Because
            // new Date() is not in the future, runTimeTaskB starts the first scan scanPeriod
            // seconds from now.
            timer.cancel();
            timer = TimerUtil.runTimeTaskB(new Date(), SetuSystemUtil.scanPeriod, new SetuSystemTimerTask());
        }
    }
}
