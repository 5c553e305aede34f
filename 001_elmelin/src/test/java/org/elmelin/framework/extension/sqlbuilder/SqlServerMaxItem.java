/*
 * Maps DIALECT_ITEM on DC$SQLSERVER with no key generator, beside the sequence-keyed SqlServerItem
 * on the same table.
 */
package org.elmelin.framework.extension.sqlbuilder;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.elmelin.framework.bean.BaseBean;
import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.bean.EntityMapper;
import org.elmelin.framework.jdbc.annotation.TableInfo;

/**
 * SQL Server row (H2 in MSSQLServer mode), key MAX(ID)+1.
 */
@Entity
@Table(name = "DIALECT_ITEM")
@TableInfo(dbConn = "DC$SQLSERVER", dbName = "dialect")
public class SqlServerMaxItem extends EntityBean<SqlServerMaxItem, BaseBean, EntityMapper> {

	private static final long serialVersionUID = 1L;

	/**
	 * After the rows 2, 3 and 9 remain, the test expects this entity's insert to return "10", one
	 * above the highest ID.
	 */
	@Id
	@Column(name = "ID", columnDefinition = "int")
	String id;
	@Column(name = "NAME", columnDefinition = "varchar")
	String name;
	@Column(name = "MADE", columnDefinition = "datetime")
	String made;
}
