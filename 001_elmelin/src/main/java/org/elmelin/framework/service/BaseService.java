/*
 * Empty type that the read, cache-read and many-to-many service interfaces extend.
 */
package org.elmelin.framework.service;

public interface BaseService<T> {//Dao基础实体查询返回接口,修改新增删
	
}
