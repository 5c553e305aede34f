/*
 * Groups several EntitySql definitions with flags for a combined map return and for transaction
 * use; both flags start false.
 */
package org.elmelin.framework.jdbc.resolve;

import java.util.List;

public class EntitySqlPack {
	
	public List<EntitySql> sqls;
	public boolean togetherReturnMapFlag = false;
	public boolean needTransaction = false;
	
	public List<EntitySql> getSqls() {
		return sqls;
	}
	public void setSqls(List<EntitySql> sqls) {
		this.sqls = sqls;
	}
	
	public EntitySqlPack(){}

}
