/*
 * Callback that receives a JDBC Statement, works on it and returns a typed result.
 */
package org.elmelin.framework.jdbc.template;

import java.sql.SQLException;
import java.sql.Statement;

import org.elmelin.framework.exception.JdbcDataErrorException;

public interface StatementCallback<T> {
	T doInStatement(Statement stmt) throws SQLException, JdbcDataErrorException;
}
