/*
 * Keeps one ThreadInfo per thread. init records the current thread's start time and id, and clear
 * sets that thread's slot back to null.
 */
package org.elmelin.framework.thread.handler;

import org.elmelin.framework.thread.SetuThreadLocalHandler;
import org.elmelin.framework.thread.bean.ThreadInfo;

public class ThreadInfoThreadLocalHandler extends SetuThreadLocalHandler {
	public static final ThreadLocal<ThreadInfo> threadInfoLocal = new ThreadLocal<ThreadInfo>();

	@Override
	public void init() {
		threadInfoLocal.set(new ThreadInfo());
	}

	@Override
	public void clear() {
		threadInfoLocal.set(null);
	}
}
