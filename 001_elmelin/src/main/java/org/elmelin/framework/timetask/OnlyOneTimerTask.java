package org.elmelin.framework.timetask;

/**
 * <p>
 * 只允许一个定时任务运行
 * </p>
 *
 */
public abstract class OnlyOneTimerTask extends AbstractTimerTask {

    /**
     * Static, so it is shared by every subclass. While any OnlyOneTimerTask is running, a run of
     * any other subclass returns without working.
     */
    public static volatile boolean isRun = false;

    public abstract void task();

    @Override
    public void run() {
        // Checking and setting the flag under the class lock lets only one caller pass. The reset
        // in finally clears it even when task throws, which lets later runs proceed.
        synchronized (OnlyOneTimerTask.class) {
            if (isRun) return;
            isRun = true;
        }
        try {
            this.task();
        } finally {
            isRun = false;
        }
    }
}
