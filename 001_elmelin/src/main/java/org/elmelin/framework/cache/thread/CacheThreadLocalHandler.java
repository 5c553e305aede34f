/*
 * Holds a per-thread CacheShardHandler in a static ThreadLocal that all instances share; clear
 * resets the current thread's value to null, and init does nothing.
 */
package org.elmelin.framework.cache.thread;

import org.elmelin.framework.cache.CacheShardHandler;
import org.elmelin.framework.thread.AbstractSetuThreadLocalHandler;
import org.springframework.stereotype.Component;

/**
 * 缓存线程
 */
@Component
public class CacheThreadLocalHandler extends AbstractSetuThreadLocalHandler {
	
	//缓存flag
	public final static ThreadLocal<CacheShardHandler> cacheManagerShardFlag = new ThreadLocal<CacheShardHandler>();

	
	public CacheThreadLocalHandler() {
	
	}
	
	/**
	 * 初始化
	 */
	@Override
	public void init() {
		
	}

	/**
	 * 清理
	 */
	@Override
	public void clear(){
		//cacheManagerShardFlag 设置为null
		cacheManagerShardFlag.set(null);
	}

}
