/*
 * Adds one evict operation for an entity to the cache service contract.
 */
package org.elmelin.framework.service;

/**
 *  可清理缓存
 */
public interface CacheEvictService<T> extends CacheService<T>{
	void evict(T entity)  throws Exception;
}
