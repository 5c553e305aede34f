package org.elmelin.framework.jdbc.develop.util;

import java.sql.Connection;

/**
 * Loads the MySQL driver once. If it is missing, the error is only printed and the connection
 * calls below fail.
 */
public class MySQLJdbcUtil extends JdbcUtil {

	static {
		try {
			Class.forName("com.mysql.cj.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Connects to jdbc:mysql://ip:port/dbName.
	 */
	public static Connection getConnection(String ip, String port, String dbName, String user, String pwd) {
		return getConnection("jdbc:mysql://" + ip + ":" + port + "/" + dbName, user, pwd);
	}

	public static Connection getConnection(String url, String user, String pwd) {
		return JdbcUtil.getConnection(url, user, pwd);
	}
}
