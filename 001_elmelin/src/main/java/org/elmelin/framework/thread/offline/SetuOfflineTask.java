/*
 * Serializable record of an offline task: its key, queue and run times, retry count and payload.
 * The persist and runNow flags choose whether the task is stored for a later scan or run at once.
 */
package org.elmelin.framework.thread.offline;

import java.io.Serializable;

/**
 * 离线任务，序列化后存入 redis 及任务表
 */
public class SetuOfflineTask implements Serializable {
	/**
	 * Fixed so that tasks already stored as serialized bytes still deserialize after compatible
	 * changes to this class.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 任务id，为空时 createTask 生成
	 */
	protected String key;
	/**
	 * 加入 redis 队列的时间
	 */
	protected long startTime;
	/**
	 * 开始执行的时间，0 为未执行
	 */
	protected long runTime;
	/**
	 * 已重试次数
	 */
	protected int times;
	/**
	 * 默认储存并非立刻执行,将会等待计划任务的扫描
	 */
	protected boolean persist = true;
	/**
	 * Off by default, so a new task waits for the scan unless a caller sets this flag.
	 */
	protected boolean runNow = false;
	/**
	 * 任务数据
	 */
	protected Object object;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setRunTime(long runTime) {
		this.runTime = runTime;
	}

	public boolean isPersist() {
		return persist;
	}

	public void setPersist(boolean persist) {
		this.persist = persist;
	}

	public boolean isRunNow() {
		return runNow;
	}

	public void setRunNow(boolean runNow) {
		this.runNow = runNow;
	}

	public Object getObject() {
		return object;
	}

	/**
	 * The payload is serialized along with the task, so it must be Serializable, or writing the
	 * task fails.
	 */
	public void setObject(Object object) {
		this.object = object;
	}
}
