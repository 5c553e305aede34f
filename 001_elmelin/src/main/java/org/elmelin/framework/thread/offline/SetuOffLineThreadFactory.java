/*
 * A thread factory that names each thread "SETU_OFFLINE_" plus an optional flag and a running
 * per-factory number.
 */
package org.elmelin.framework.thread.offline;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class SetuOffLineThreadFactory implements ThreadFactory{
	
	public String  threadFlag ="" ;

	 public SetuOffLineThreadFactory() {}

	public SetuOffLineThreadFactory(String threadFlag ) {
	    // The separator is added here, so flag "report" gives names like "SETU_OFFLINE_report_1".
	    this.threadFlag = threadFlag +"_";
    }

    public String getThreadFlag() {
		return threadFlag;
	}
	private AtomicInteger count = new AtomicInteger(0);
	@Override
	public Thread newThread(Runnable runnable) {
		Thread t = new Thread(runnable);
		// addAndGet returns the incremented value, so numbering starts at 1.
		String threadName = "SETU_OFFLINE_"+threadFlag + count.addAndGet(1);
		t.setName(threadName);
		return t;
	}
}
