/*
 * Beyond evicting an entity, declares update-and-evict, taking old and new entities, and
 * delete-and-evict.
 */
package org.elmelin.framework.service;

/**
 *  可清理及替换缓存
 */
public interface CacheWriteService<T> extends CacheEvictService<T>{
	@Override
	void evict(T entity) throws Exception;
	
	void updateAndevict(T entity,T newEntity) throws Exception;
	
	void deleteAndevict(T entity) throws Exception;
}
