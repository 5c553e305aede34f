/*
 * Operator record for a data-access call, adding an initially empty list of SQL entries and the
 * data source info.
 */
package org.elmelin.framework.component.operator;

import java.util.ArrayList;
import java.util.List;

import org.elmelin.framework.jdbc.datasource.DataSourceInfo;

public class DaoOperator extends AbstractOperator {
	
	public List<Object> sql;
	//数据库信息
	public DataSourceInfo dataSourceInfo;
	public DaoOperator() {
		this.sql = new ArrayList<Object>();
	}
}
