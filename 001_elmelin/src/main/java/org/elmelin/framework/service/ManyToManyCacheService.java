package org.elmelin.framework.service;

import java.util.List;

/**
 * Cached many-to-many lookups. T is the link entity and M the related entity.
 */
public interface ManyToManyCacheService<T,O,M> extends BaseService<T>{
	/**
	 * Returns link entities for the id, while the next method returns the related entities.
	 */
	List<T> getCacheableEntityDataListById(String id) throws Exception;
	/**
	 * 获取的是关联实体对应的基本页面缓存对象
	 * @param id
	 */
	List<M> getCacheableManyEntityDataListById(String id) throws Exception;
	/**
	 * 中间赋值是由其他中间对象进行关联的，所以修改和删除需要做一次清理，而不用做修改
	 * evict
	 * @param mEntity
	 * @throws Exception
	 */
	void evictCacheableEntityData(T mEntity)  throws Exception;
	
}
