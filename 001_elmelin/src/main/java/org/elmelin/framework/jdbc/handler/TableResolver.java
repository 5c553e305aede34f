package org.elmelin.framework.jdbc.handler;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.jdbc.resolve.info.EntityInfo;

/**
 * 转换操作实体的表名的接口
 *
 */
public interface TableResolver<T extends EntityBean<T, ?, ?>> {

	/**
	 * 转换实体对应的表名
	 */
	public String transformTableName(EntityInfo entityInfo);
}
