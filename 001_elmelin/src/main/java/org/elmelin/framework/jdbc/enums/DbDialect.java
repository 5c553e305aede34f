/*
 * Names the supported database dialects and maps lower-case type strings to them.
 */
package org.elmelin.framework.jdbc.enums;

public enum DbDialect {
	MySQLDialect,SqlServerDialect,OrcleDialect,HiveDialect,DerbyDialect;
	
	public static DbDialect getDbDialectByType(String dbType){
		// Matching is case-sensitive, and unknown names yield null.
		switch (dbType) {
		case "derby":
			return DerbyDialect;
		case "mysql":
			return MySQLDialect;
		case "oracle":
			return OrcleDialect;
		case "sqlserver":
			return SqlServerDialect;
		case "hive":
			return HiveDialect;
		default:
			return null;
		}
	}
}
