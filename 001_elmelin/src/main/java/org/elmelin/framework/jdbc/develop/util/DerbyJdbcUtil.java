package org.elmelin.framework.jdbc.develop.util;

import java.sql.Connection;

/**
 * Loads the Derby client driver once. If it is missing, the error is only printed and the connection
 * calls below fail.
 */
public class DerbyJdbcUtil extends JdbcUtil {

	static {
		try {
			Class.forName("org.apache.derby.jdbc.ClientDriver");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Connects to jdbc:derby://ip:port/dbName.
	 */
	public static Connection getConnection(String ip, String port, String dbName, String user, String pwd) {
		return getConnection("jdbc:derby://" + ip + ":" + port + "/" + dbName, user, pwd);
	}

	public static Connection getConnection(String url, String user, String pwd) {
		return JdbcUtil.getConnection(url, user, pwd);
	}
}
