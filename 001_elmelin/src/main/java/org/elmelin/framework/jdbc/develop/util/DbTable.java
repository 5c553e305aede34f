/*
 * Mutable holder for one table or view, with its name, type and comment, filled through the
 * setters; there is no logic or check here, so each field stays null until set.
 */
package org.elmelin.framework.jdbc.develop.util;

/**
 * One table or view as DbTableUtil lists it.
 */
public class DbTable {

	private String tableName;
	/*** TABLE or VIEW */
	private String tableType;
	private String tableComment;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getTableType() {
		return tableType;
	}

	public void setTableType(String tableType) {
		this.tableType = tableType;
	}

	public String getTableComment() {
		return tableComment;
	}

	public void setTableComment(String tableComment) {
		this.tableComment = tableComment;
	}
}
