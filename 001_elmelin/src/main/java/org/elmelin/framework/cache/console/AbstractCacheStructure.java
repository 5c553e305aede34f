/*
 * Holds string constants naming the framework's caches: root, URL authorization, token, lock,
 * task, transactional task, task storage, message queue, message storage and debug. It also holds
 * a shard-flag suffix name and a monitor prefix. These values are only names, so changing one
 * changes which cache a lookup by that name finds.
 */
package org.elmelin.framework.cache.console;

/**
 * 常用缓存定义
 * 
 *
 */
public class AbstractCacheStructure {

	/**
	 * 记录追加集群标志后缀,即所有分布式标识统一后缀
	 */
	public final static String APPEND_SHARDFLAG = "APPEND_SHARDFLAG";

	// 方法缓存
	public final static String APPEND_MONITOR = "MONITOR_";

	/** 框架根缓存 */
	public final static String SETU_ROOT_CACHE = "SETU_ROOT_CACHE";

	/** url级联授权缓存 */
	public final static String SETU_URL_CACHE = "SETU_URL_CACHE";

	public final static String SETU_TOKEN_CACHE = "SETU_TOKEN_CACHE";

	public final static String SETU_LOCK_CACHE = "SETU_LOCK_CACHE";

	// 非事务定时任务
	public final static String SETU_TASK_CACHE = "SETU_TASK_CACHE";

	/** 只操作事务提供定时任务操作 */
	public final static String SETU_TRANSACTION_TASK_CACHE = "SETU_TRANSACTION_TASK_CACHE";

	// 定时任务存储
	public final static String SETU_TASKBEAN_CACHE = "SETU_TASKBEAN_CACHE";

	// 消息队列
	public final static String SETU_MSG_CACHE = "SETU_MSG_CACHE";

	// 消息存储缓存,消息本身存储对象,通过SETU_MSG_CACHE中的key获取消息本身
	public final static String SETU_MSGBEAN_CACHE = "SETU_MSGBEAN_CACHE";

	/** debug信息缓存 */
	public final static String SETU_DEBUG_CACHE = "SETU_DEBUG_CACHE";
}
