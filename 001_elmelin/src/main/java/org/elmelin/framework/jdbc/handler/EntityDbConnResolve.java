/*
 * Contract for choosing a connection name for a target entity.
 */
package org.elmelin.framework.jdbc.handler;

import org.elmelin.framework.bean.EntityBean;

/**
 * 指定操作实体的数据库连接的接口
 *
 */
public interface EntityDbConnResolve {

	public String getDbConnName(String dbConnName, EntityBean<?, ?, ?> targetEntity);
}
