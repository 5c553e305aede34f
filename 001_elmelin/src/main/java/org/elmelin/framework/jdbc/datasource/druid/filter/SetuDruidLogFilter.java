/*
 * Druid filter that turns each statement execution into a per-thread SQL log record. Every
 * before-hook passes the SQL text and statement to OrmThreadLocalHandler.addSetuDruidSqlLogBean,
 * and the matching after-hook completes the record with affected-row counts or, on failure, the
 * throwable. Execute and query calls finish with null counts, updates with a one-element array and
 * batches with the array they return.
 */
package org.elmelin.framework.jdbc.datasource.druid.filter;

import com.alibaba.druid.filter.FilterChain;
import com.alibaba.druid.filter.FilterEventAdapter;
import com.alibaba.druid.proxy.jdbc.ConnectionProxy;
import com.alibaba.druid.proxy.jdbc.PreparedStatementProxy;
import com.alibaba.druid.proxy.jdbc.ResultSetProxy;
import com.alibaba.druid.proxy.jdbc.StatementProxy;

import java.sql.SQLException;

import org.elmelin.framework.orm.thread.OrmThreadLocalHandler;

public class SetuDruidLogFilter extends FilterEventAdapter {

	//@formatter:off
	public SetuDruidLogFilter() {
	}

	@Override
	protected void statementExecuteBefore(StatementProxy statement, String sql) {
		// Exceptions from logging are swallowed so that recording a log entry cannot make the
		// statement itself fail.
		try {
			OrmThreadLocalHandler.addSetuDruidSqlLogBean(sql, statement);
		} catch (Exception e) {
		}
	}

	@Override
	protected void statementExecuteAfter(StatementProxy statementproxy, String sql, boolean flag) {
		try {
			OrmThreadLocalHandler.updateSetuDruidSqlLogBean(null);
		} catch (Exception e) {
		}
	}

	@Override
	protected void statementExecuteQueryBefore(StatementProxy statement, String sql) {
		try {
			OrmThreadLocalHandler.addSetuDruidSqlLogBean(sql, statement);
		} catch (Exception e) {
		}
	}

	@Override
	protected void statementExecuteQueryAfter(StatementProxy statementproxy, String sql, ResultSetProxy resultsetproxy) {
		try {
			OrmThreadLocalHandler.updateSetuDruidSqlLogBean(null);
		} catch (Exception e) {
		}
	}

	@Override
	protected void statementExecuteUpdateBefore(StatementProxy statement, String sql) {
		try {
			OrmThreadLocalHandler.addSetuDruidSqlLogBean(sql, statement);
		} catch (Exception e) {
		}
	}

	@Override
	protected void statementExecuteUpdateAfter(StatementProxy statementproxy, String sql, int line) {
		try {
			// An update that touches 3 rows completes its record with {3}.
			OrmThreadLocalHandler.updateSetuDruidSqlLogBean(new int[] { line });
		} catch (Exception e) {
		}
	}

	@Override
	protected void statementExecuteBatchBefore(StatementProxy statement) {
		try {
			String sql = null;
			// The batch hook receives no SQL argument, so a prepared statement supplies its own
			// SQL and a plain statement its batch SQL.
			if (statement instanceof PreparedStatementProxy) {
				sql = ((PreparedStatementProxy) statement).getSql();
			} else {
				sql = statement.getBatchSql();
			}
			OrmThreadLocalHandler.addSetuDruidSqlLogBean(sql, statement);
		} catch (Exception e) {
		}
	}

	@Override
	protected void statementExecuteBatchAfter(StatementProxy statementproxy, int[] lines) {
		try {
			OrmThreadLocalHandler.updateSetuDruidSqlLogBean(lines);
		} catch (Exception e) {
		}
	}

	@Override
	protected void statement_executeErrorAfter(StatementProxy statementproxy, String s, Throwable throwable) {
		try {
			// The failure is recorded on the log entry, while Druid still carries the error on to
			// the caller.
			OrmThreadLocalHandler.updateSetuDruidSqlLogBeanForError(throwable);
		} catch (Exception e) {
		}
	}

	@Override
	public void connection_close(FilterChain chain, ConnectionProxy connection) throws SQLException {
		// Delegates unchanged, so closing a connection behaves as if the filter were absent.
		chain.connection_close(connection);
	}

	//@formatter:on
}
