/*
 * Combines the entity read queries with cache eviction in one interface, adding no methods.
 */
package org.elmelin.framework.service;

public interface CacheReadService<T> extends BaseService<T>,CacheEvictService<T>,BaseReadService<T>{
	
}
