/*
 * Serializable delivery state of a message for one subscriber, with public fields.
 */
package org.elmelin.framework.cache.message;

import java.io.Serializable;

/**
 * 消息对一个订阅应用的分发状态
 */
public class SetuMessageRoute implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 0 未处理, 1 处理完成, 2 处理失败, 4 重发中
	 */
	public int status;
	/**
	 * 发送时间
	 */
	public long time;
	/**
	 * 重发次数
	 */
	public int times;

	/**
	 * Resets to unprocessed with zero resends, stamped with the current epoch milliseconds, and
	 * returns this for chaining.
	 */
	public SetuMessageRoute init() {
		status = 0;
		time = System.currentTimeMillis();
		times = 0;
		return this;
	}
}
