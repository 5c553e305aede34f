/*
 * Default connection resolver that returns the given connection name unchanged and ignores the
 * target entity.
 */
package org.elmelin.framework.jdbc.handler;

import org.elmelin.framework.bean.EntityBean;

/**
 * 指定操作实体的数据库连接的默认实现，直接返回传入的连接名
 *
 */
public class BaseDbConnResolve implements EntityDbConnResolve {

	@Override
	public String getDbConnName(String dbConnName, EntityBean<?, ?, ?> targetEntity) {
		return dbConnName;
	}

}
