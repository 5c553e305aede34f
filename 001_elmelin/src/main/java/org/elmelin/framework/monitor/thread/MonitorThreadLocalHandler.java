package org.elmelin.framework.monitor.thread;

import java.util.ArrayList;
import java.util.List;

import org.elmelin.framework.thread.AbstractSetuThreadLocalHandler;

/**
 * 线程内的监控记录，如 AbstractCache 的每次缓存操作耗时
 */
public class MonitorThreadLocalHandler extends AbstractSetuThreadLocalHandler {

	/**
	 * One record per call: {type (MonitorType), key, beginTime, endTime}.
	 */
	public static final ThreadLocal<List<Object[]>> monitorLocal = new ThreadLocal<>();

	@Override
	public void init() {
		monitorLocal.set(new ArrayList<>());
	}

	@Override
	public void clear() {
		monitorLocal.remove();
	}

	@Override
	public void clearTemp() {
		List<Object[]> list = monitorLocal.get();
		if (list != null) {
			list.clear();
		}
	}

	/**
	 * Records only on a thread where initAll has run; as with the log list, more than 1000 records
	 * start clearAllTemp.
	 */
	public static void put(String type, String key, long beginTime, long endTime) {
		List<Object[]> list = monitorLocal.get();
		if (list == null) {
			return;
		}
		if (list.size() > 1000) {
			clearAllTemp();
		}
		list.add(new Object[] { type, key, beginTime, endTime });
	}
}
