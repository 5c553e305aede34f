package org.elmelin.framework.jdbc.statement;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A bound value that sets itself on a statement, for types that setObject does not handle.
 */
public abstract class PreparedStatementExecutor {

	protected Object value;

	public PreparedStatementExecutor(Object value) {
		this.value = value;
	}

	public abstract void setter(int index, PreparedStatement ps) throws SQLException;

}
