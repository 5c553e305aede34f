/*
 * Read and evict contract plus one call that initialises the in-memory cache.
 */
package org.elmelin.framework.service;

public interface  MemoryCacheReadService<T> extends BaseService<T>,CacheEvictService<T>,BaseReadService<T>{
	/**
	 * 启动初始化内存缓存
	 */
	void initMemoryCacheableEntity()  throws Exception;
}
