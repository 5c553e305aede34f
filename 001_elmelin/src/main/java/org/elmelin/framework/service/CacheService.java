package org.elmelin.framework.service;

/**
 *   
 *   自己的实体 验证
 *   
 */
public interface CacheService<T> {
	
}
