/*
 * The commit and close calls run on the pooled connection first and only then set this wrapper's
 * public flags, so a call that throws leaves its flag false. Creating an instance lists it on the
 * current thread, and close removes it again, but only when the thread has a connection holder.
 * The isClosed and isCommit fields are separate from the isClosed() method, which asks the pooled
 * connection. Calls made straight on the object from getConnection skip the flags and the thread
 * list.
 */
package org.elmelin.framework.jdbc.datasource;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

import org.elmelin.framework.orm.thread.OrmThreadLocalHandler;

import com.alibaba.druid.pool.DruidPooledConnection;

/**
 * A pooled connection with its pool's declare string and its state. It is listed on the thread by
 * OrmThreadLocalHandler from creation until close, so that a connection left open is found and
 * closed when the thread is cleared. Every other call is handed on to the pooled connection.
 */
public class SetuConnection implements Connection {

	/**
	 * Final and never replaced; every forwarded call and getConnection use this same pooled
	 * object.
	 */
	private final DruidPooledConnection connection;

	/**
	 * 数据源描述符
	 */
	public final String declareStr;

	/**
	 * Public and writable, and set to true only by close() once the pooled close has returned. It
	 * can differ from isClosed(), which asks the pooled connection.
	 */
	public boolean isClosed;

	/**
	 * Set only after a commit succeeds and never cleared: a later rollback or further statements
	 * leave it true.
	 */
	public boolean isCommit;

	/**
	 * Committed when the thread was cleared, not by its owner.
	 */
	public boolean isErrorCommit;

	/**
	 * Closed when the thread was cleared, not by its owner.
	 */
	public boolean isErrorClose;

	/**
	 * Registration happens here rather than on first use, so a connection that is never used is
	 * still listed.
	 */
	public SetuConnection(DruidPooledConnection connection, String declareStr) {
		this.connection = connection;
		this.declareStr = declareStr;
		// Runs after both fields are set, so anything that reads the listed connection sees its
		// pooled connection and declare string.
		OrmThreadLocalHandler.addConnection(this);
	}

	/**
	 * Calls made on the returned object skip this wrapper, so they set neither isCommit nor
	 * isClosed and do not remove it from the thread list.
	 */
	public DruidPooledConnection getConnection() {
		return connection;
	}

	@Override
	public void commit() throws SQLException {
		connection.commit();
		// Placed after the pooled commit, so a commit that throws leaves the flag false.
		isCommit = true;
	}

	@Override
	public void close() throws SQLException {
		connection.close();
		// Set only after the pooled close returns, so a close that throws leaves the connection
		// flagged open and still listed.
		isClosed = true;
		// Removal is skipped when the thread has no connection holder, so removeConnection is
		// called only when a holder exists.
		if (OrmThreadLocalHandler.connectionLocal.get() != null) {
			OrmThreadLocalHandler.removeConnection(this);
		}
	}

	@Override
	public void abort(Executor executor) throws SQLException {
		connection.abort(executor);
	}

	@Override
	public void clearWarnings() throws SQLException {
		connection.clearWarnings();
	}

	@Override
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		return connection.createArrayOf(typeName, elements);
	}

	@Override
	public Blob createBlob() throws SQLException {
		return connection.createBlob();
	}

	@Override
	public Clob createClob() throws SQLException {
		return connection.createClob();
	}

	@Override
	public NClob createNClob() throws SQLException {
		return connection.createNClob();
	}

	@Override
	public SQLXML createSQLXML() throws SQLException {
		return connection.createSQLXML();
	}

	@Override
	public Statement createStatement() throws SQLException {
		return connection.createStatement();
	}

	@Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return connection.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	@Override
	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		return connection.createStatement(resultSetType, resultSetConcurrency);
	}

	@Override
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		return connection.createStruct(typeName, attributes);
	}

	@Override
	public boolean getAutoCommit() throws SQLException {
		return connection.getAutoCommit();
	}

	@Override
	public String getCatalog() throws SQLException {
		return connection.getCatalog();
	}

	@Override
	public Properties getClientInfo() throws SQLException {
		return connection.getClientInfo();
	}

	@Override
	public String getClientInfo(String name) throws SQLException {
		return connection.getClientInfo(name);
	}

	@Override
	public int getHoldability() throws SQLException {
		return connection.getHoldability();
	}

	@Override
	public DatabaseMetaData getMetaData() throws SQLException {
		return connection.getMetaData();
	}

	@Override
	public int getNetworkTimeout() throws SQLException {
		return connection.getNetworkTimeout();
	}

	@Override
	public String getSchema() throws SQLException {
		return connection.getSchema();
	}

	@Override
	public int getTransactionIsolation() throws SQLException {
		return connection.getTransactionIsolation();
	}

	@Override
	public Map<String, Class<?>> getTypeMap() throws SQLException {
		return connection.getTypeMap();
	}

	@Override
	public SQLWarning getWarnings() throws SQLException {
		return connection.getWarnings();
	}

	/**
	 * Asks the pooled connection and not the isClosed field, so a close made through getConnection
	 * shows here but not in the field.
	 */
	@Override
	public boolean isClosed() throws SQLException {
		return connection.isClosed();
	}

	@Override
	public boolean isReadOnly() throws SQLException {
		return connection.isReadOnly();
	}

	@Override
	public boolean isValid(int timeout) throws SQLException {
		return connection.isValid(timeout);
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return connection.isWrapperFor(iface);
	}

	@Override
	public String nativeSQL(String sql) throws SQLException {
		return connection.nativeSQL(sql);
	}

	@Override
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return connection.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	@Override
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		return connection.prepareCall(sql, resultSetType, resultSetConcurrency);
	}

	@Override
	public CallableStatement prepareCall(String sql) throws SQLException {
		return connection.prepareCall(sql);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		return connection.prepareStatement(sql, columnIndexes);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		return connection.prepareStatement(sql, columnNames);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return connection.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		return connection.prepareStatement(sql, resultSetType, resultSetConcurrency);
	}

	@Override
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		return connection.prepareStatement(sql, autoGeneratedKeys);
	}

	@Override
	public PreparedStatement prepareStatement(String sql) throws SQLException {
		return connection.prepareStatement(sql);
	}

	@Override
	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		connection.releaseSavepoint(savepoint);
	}

	/**
	 * Does not reset isCommit, which still reports an earlier commit after this rollback.
	 */
	@Override
	public void rollback() throws SQLException {
		connection.rollback();
	}

	@Override
	public void rollback(Savepoint savepoint) throws SQLException {
		connection.rollback(savepoint);
	}

	/**
	 * Forwarded only; the wrapper keeps no record of the auto-commit mode.
	 */
	@Override
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		connection.setAutoCommit(autoCommit);
	}

	@Override
	public void setCatalog(String catalog) throws SQLException {
		connection.setCatalog(catalog);
	}

	@Override
	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		connection.setClientInfo(name, value);
	}

	@Override
	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		connection.setClientInfo(properties);
	}

	@Override
	public void setHoldability(int holdability) throws SQLException {
		connection.setHoldability(holdability);
	}

	@Override
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
		connection.setNetworkTimeout(executor, milliseconds);
	}

	@Override
	public void setReadOnly(boolean readOnly) throws SQLException {
		connection.setReadOnly(readOnly);
	}

	@Override
	public Savepoint setSavepoint() throws SQLException {
		return connection.setSavepoint();
	}

	@Override
	public Savepoint setSavepoint(String name) throws SQLException {
		return connection.setSavepoint(name);
	}

	@Override
	public void setSchema(String schema) throws SQLException {
		connection.setSchema(schema);
	}

	@Override
	public void setTransactionIsolation(int level) throws SQLException {
		connection.setTransactionIsolation(level);
	}

	@Override
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
		connection.setTypeMap(map);
	}

	/**
	 * Resolved by the pooled connection, so this wrapper is never returned and the pool's own
	 * wrapper chain decides what is.
	 */
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return connection.unwrap(iface);
	}
}
