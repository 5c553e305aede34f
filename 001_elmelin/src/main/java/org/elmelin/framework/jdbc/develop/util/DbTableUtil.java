/*
 * Lists the tables and views of a database for a chosen dialect, returning each one's name, type
 * and comment as a DbTable. getConn picks the dialect's JDBC helper. getDbTables runs a catalog
 * query, optionally narrowed to names containing a given substring. The four-argument getDbTables
 * hands the connection it receives to JdbcUtil.release in its finally block, so callers shouldn't
 * reuse it. Only the Oracle and MySQL branches query anything; the other dialects return an empty
 * list.
 */
package org.elmelin.framework.jdbc.develop.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.elmelin.framework.jdbc.enums.DbDialect;
import org.elmelin.framework.utils.CommonUtil;

public class DbTableUtil {
    
	/**
	 * Opens a connection with getConn and passes it straight to the overload below, which releases
	 * it.
	 */
	public static List<DbTable> getDbTables(String dbName,String tableName,DbDialect dbDialect,String fullUrl,String user,String password) throws SQLException{
		return getDbTables(dbName,tableName,dbDialect,getConn(fullUrl,user,password,dbDialect));
	}
	
	/**
	 * Returns null for any dialect outside the five handled here. Each helper receives the full
	 * JDBC URL.
	 */
	public static Connection getConn(String fullUrl,String user,String password,DbDialect dbDialect) {
		Connection conn = null;
		if(dbDialect==DbDialect.OrcleDialect){
			conn = OracleJdbcUtil.getConnection(fullUrl, user, password);
		}else if(dbDialect==DbDialect.MySQLDialect){
			conn = MySQLJdbcUtil.getConnection(fullUrl, user, password);
		}else  if(dbDialect==DbDialect.SqlServerDialect){
			
			conn = SqlServerJdbcUtil.getConnection(fullUrl, user, password);
		}else if(dbDialect==DbDialect.DerbyDialect){
			
			conn = DerbyJdbcUtil.getConnection(fullUrl, user, password);
		}else if(dbDialect==DbDialect.HiveDialect){
			
			conn = HiveJdbcUtil.getConnection(fullUrl, user, password);
		}
		return conn;
	}
    public static List<DbTable>  getDbTables(String dbName,String tableName,DbDialect dbDialect,Connection conn) throws SQLException{
    	
    	ResultSet rs=null;
		PreparedStatement stmt=null;
		try{
			List<DbTable> list= new ArrayList<DbTable>();
			String sqlString;
			if(dbDialect==DbDialect.OrcleDialect){
				conn.setAutoCommit(true);
				 // Reads user_tab_comments, which covers the connected user's own tables and
				 // views, so dbName is not used for Oracle.
				 sqlString = "select TABLE_NAME,TABLE_TYPE,COMMENTS as TABLE_COMMENT from  user_tab_comments ";
				if(CommonUtil.isNotNull(tableName))
				sqlString+="where TABLE_NAME like ?";
				stmt=conn.prepareStatement(sqlString);
				if(CommonUtil.isNotNull(tableName))
				stmt.setString(1, "%"+tableName+"%");
				rs=stmt.executeQuery();
				while (rs.next())   
				 {   
					DbTable table =new DbTable();
					table.setTableName(rs.getString("TABLE_NAME"));
					table.setTableType(rs.getString("TABLE_TYPE"));	
					table.setTableComment(rs.getString("TABLE_COMMENT"));	
					list.add(table);
				} 
				return list;
			}else if(dbDialect==DbDialect.MySQLDialect){
				 // MySQL reports ordinary tables as 'BASE TABLE'. The CASE renames this to
				 // 'TABLE', so both dialects yield the same TABLE/VIEW values.
				 sqlString= "select TABLE_NAME,(case TABLE_TYPE WHEN 'BASE TABLE' THEN 'TABLE' WHEN 'VIEW' THEN 'VIEW' END) as TABLE_TYPE,TABLE_COMMENT  from information_schema.tables where table_schema=?";
				if(CommonUtil.isNotNull(tableName))
				sqlString+=" and TABLE_NAME like ?";
				stmt=conn.prepareStatement(sqlString);
				// The schema is always parameter 1, so the optional name filter takes parameter 2.
				stmt.setString(1, dbName);
				if(CommonUtil.isNotNull(tableName))
				stmt.setString(2, "%"+tableName+"%");
				rs=stmt.executeQuery();
				while (rs.next())   
				 {   
					DbTable table =new DbTable();
					table.setTableName(rs.getString("TABLE_NAME"));
					table.setTableType(rs.getString("TABLE_TYPE"));	
					table.setTableComment(rs.getString("TABLE_COMMENT"));	
					list.add(table);
				} 
				return list;
			}else  if(dbDialect==DbDialect.DerbyDialect){
				// Derby, SQL Server and Hive are not queried. The connection is closed and the
				// list stays empty.
				conn.close();
				return list;
			}else  if(dbDialect==DbDialect.SqlServerDialect){
				conn.close();
				return list;
			}else  if(dbDialect==DbDialect.HiveDialect){
				conn.close();
				return list;
			}

			return list;
		}
		finally{
			JdbcUtil.release(rs, stmt, conn); 
		}
    }
	
	
	
}
