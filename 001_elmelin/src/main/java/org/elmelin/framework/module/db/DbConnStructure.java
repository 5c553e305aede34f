/*
 * Holds data source and database names as string constants, each spelled the same as its
 * constant's name.
 */
package org.elmelin.framework.module.db;

import org.elmelin.framework.jdbc.datasource.AbstractDbConnStructure;

public class DbConnStructure extends AbstractDbConnStructure {

	/** 
	 * 日志数据源标识
	 */
	public static final String DC$LOG = "DC$LOG";

	/** 
	 * 默认数据源标识
	 */
	public static final String DC$DEFAULT = "DC$DEFAULT";
	
	/** 
	 * 日志库
	 */
	public static final String logdb = "logdb";
	/**
	 * 默认库
	 */
	public static final String defaultDb = "defaultDb";

}
