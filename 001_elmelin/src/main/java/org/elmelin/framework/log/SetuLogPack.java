/*
 * A thread-safe FIFO batch of log entries; SetuLogMonitor stacks these packs and gives each one
 * whole to one executor.
 */
package org.elmelin.framework.log;

import java.util.concurrent.LinkedBlockingQueue;

import org.elmelin.framework.core.log.SetuLog;

/**
 *   日志包
 *   用于管理一组日志的对象，作为日志堆栈的一个栈元素，此处继承了LinkedBlockingQueue
 */
public class SetuLogPack extends LinkedBlockingQueue<SetuLog> {

	private static final long serialVersionUID = 56180752088385358L;
	
	/**
	 * 锁标记
	 */
	public static boolean lock = false;

}
