/*
 * Opens Oracle JDBC connections through DriverManager, loading the Oracle driver class when this
 * class is first initialised. Each getConnection overload tries the same URL twice. The ip/port
 * and TableColumnInfo variants throw IllegalStateException if the second try fails, while the URL
 * variant prints the error and returns null. The TableColumnInfo variant also writes the driver
 * name and built URL back into that object.
 */
package org.elmelin.framework.jdbc.develop.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class OracleJdbcUtil extends JdbcUtil{
	public OracleJdbcUtil() {
	}

	static {
		// A missing driver is only printed, so the class still loads and the failure shows up
		// later, when connecting.
		try {
			Class.forName("oracle.jdbc.driver.OracleDriver");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static Connection getConnection(String ip, String port, String user, String pwd) {
		Connection conn = null;
		try {
			conn = DriverManager.getConnection("jdbc:oracle:thin:@" + ip + ":" + port + ":orcl", user, pwd);
		} catch (SQLException e) {
			try {
				conn = DriverManager.getConnection("jdbc:oracle:thin:@" + ip + ":" + port + ":orcl", user, pwd);
			} catch (SQLException e1) {
				throw new IllegalStateException("Could not connect to Oracle database", e1);
			}
		}
		return conn;
	}
	
	public static Connection getConnection( String url,String user, String pwd) {
		Connection conn = null;
		try {
			conn = DriverManager.getConnection(url, user, pwd);
		} catch (SQLException e) {
			try {
				conn = DriverManager.getConnection(url, user, pwd);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
		return conn;
	}

	

	public static Connection getConnection(TableColumnInfo columnInfo) {
		columnInfo.driver = "oracle.jdbc.driver.OracleDriver";
		columnInfo.url = "jdbc:oracle:thin:@" + columnInfo.ip + ":" + columnInfo.port + ":orcl";
		Connection conn = null;
		try {
			conn = DriverManager.getConnection(columnInfo.url, columnInfo.user, columnInfo.password);
		} catch (SQLException e) {
			try {
				conn = DriverManager.getConnection(columnInfo.url, columnInfo.user, columnInfo.password);
			} catch (SQLException e1) {
				throw new IllegalStateException("Could not connect to Oracle database", e1);
			}
		}
		return conn;

	}
}
