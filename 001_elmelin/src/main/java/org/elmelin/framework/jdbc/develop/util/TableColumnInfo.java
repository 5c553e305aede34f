/*
 * Carries the metadata and connection settings of one table in public mutable fields. Its columns
 * are held both as a list and as a map, and both start empty. It also holds the table name,
 * schema, dialect, primary key and login details. OracleJdbcUtil.getConnection(TableColumnInfo)
 * reads ip, port, user and password from it and fills in driver and url.
 */
package org.elmelin.framework.jdbc.develop.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elmelin.framework.jdbc.enums.DbDialect;

public class TableColumnInfo {
	
	public List<TableColumn> columns = new ArrayList<TableColumn>();
	
	public Map<String,TableColumn> columnMap = new HashMap<String,TableColumn>();
	
	public boolean hasDateClass;
	
	public boolean hasUtilClass;
	
	public boolean isCamelCase;
	
    /*** 表格名称 */
    public String tableName;
    
    public String dbName;
    
    public String sequenceName;
    
    public String ip;
    /*** 端口 */
    public String port;
    /*** URL */
    public String url;
    /*** FULLURL */
    public String fullUrl;
    /*** 驱动 */
    public String driver ;
    /*** 用户 */
    public String user;
    /*** 密码 */
    public String password;
    /** 默认为null **/
    public String schema = null;
    /**
     * 主键
     */
    public String primaryKey;
    /**
     * 主键对象
     */
    public TableColumn pramaryColumn;
    
    /***
     * 数据库类型
     */
    public DbDialect dbDialect;
    
    public boolean checkChinese = false;
}
