/*
 * Opens JDBC connections through DriverManager and closes result sets, statements and connections
 * through Spring's JdbcUtils; the per-database subclasses load their driver and build the URL.
 */
package org.elmelin.framework.jdbc.develop.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.springframework.jdbc.support.JdbcUtils;

/**
 * Base of the per-database helpers. Closing skips null and already closed objects and only logs a
 * SQLException.
 */
public class JdbcUtil {

	public static Connection getConnection(String url, String user, String pwd) {
		Connection conn = null;
		try {
			conn = DriverManager.getConnection(url, user, pwd);
		} catch (SQLException e) {
			// A failed first attempt is retried once with the same arguments; if that also fails,
			// the error is printed and null is returned, so callers must check for null.
			try {
				conn = DriverManager.getConnection(url, user, pwd);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
		return conn;
	}

	public static void release(ResultSet rs, Statement stmt, Connection conn) {
		// Closes in reverse order of creation: result set, then statement, then connection.
		releases(rs, stmt);
		JdbcUtils.closeConnection(conn);
	}

	public static void releases(ResultSet rs, Statement stmt) {
		JdbcUtils.closeResultSet(rs);
		JdbcUtils.closeStatement(stmt);
	}
}
