/*
 * Captures the creating thread's id and its creation time in milliseconds.
 */
package org.elmelin.framework.thread.bean;

public class ThreadInfo {
	public long beginTime = System.currentTimeMillis();
	public long threadId = Thread.currentThread().getId();
}
