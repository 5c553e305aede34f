/*
 * Table-level settings for an entity: name, isolation level, database and connection names,
 * schema, dialect, read/write separation flag and resolver classes.
 */
package org.elmelin.framework.jdbc.resolve.info;

import org.elmelin.framework.jdbc.enums.DbDialect;

public class EntityTableInfo {
	
	public String tableName;
	public int isolationLevel;
	public String dbName;
	public String dbConnName;
	public String schema;
	public Class<?> dbConnResolveClass;
	public DbDialect dialect;
	public boolean isSeparateRW;
	public Class<?> tableResolverClass;
	

}
