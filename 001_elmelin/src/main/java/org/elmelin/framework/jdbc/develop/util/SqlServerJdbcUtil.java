package org.elmelin.framework.jdbc.develop.util;

import java.sql.Connection;

/**
 * Loads the SQL Server driver once. If it is missing, the error is only printed and the connection
 * calls below fail.
 */
public class SqlServerJdbcUtil extends JdbcUtil {

	static {
		try {
			Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Connects to jdbc:sqlserver://ip:port;DatabaseName=dbName.
	 */
	public static Connection getConnection(String ip, String port, String dbName, String user, String pwd) {
		return getConnection("jdbc:sqlserver://" + ip + ":" + port + ";DatabaseName=" + dbName, user, pwd);
	}

	public static Connection getConnection(String url, String user, String pwd) {
		return JdbcUtil.getConnection(url, user, pwd);
	}
}
