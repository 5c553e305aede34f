package org.elmelin.framework.jdbc.core;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Implementations get a connection from the caller and return the statement built on it.
 */
public interface PreparedStatementCreator {

	/**
	 * Create a PreparedStatement in this connection.
	 * @param connection Connection to use to create statement
	 * @return a PreparedStatement
	 */
	PreparedStatement createPreparedStatement(Connection connection) throws SQLException;

}
