/*
 * Hands out JDBC connections from Druid pools, choosing the pool from the thread-local
 * DataSourceInfo. Its connection name, or the inherited default name when it is absent or equal to
 * the default, is turned into a declare string through dbConnForDeclareDruidMap, and that string
 * keys the pool in declareDruidMap. When the thread's transaction stack is not empty, the top
 * SetuTransactionBean caches one connection per declare string, so repeated calls inside one
 * transaction reuse it and take its auto-commit flag. A static registry keeps DataSourceBean
 * objects by name, and a context-refresh event either triggers setup or checks that a default name
 * exists.
 */
package org.elmelin.framework.jdbc.datasource;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.elmelin.framework.exception.JdbcDataErrorException;
import org.elmelin.framework.exception.OrmSetuErrorCode;
import org.elmelin.framework.jdbc.transaction.SetuTransactionBean;
import org.elmelin.framework.orm.thread.OrmThreadLocalHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;

public class DynamicDataSource extends AbstractSetuDataSource implements ApplicationListener<ContextRefreshedEvent> {
	protected static final transient Logger logger = LoggerFactory.getLogger(DynamicDataSource.class);

	/**
	 * Static, so every instance shares one registry keyed by connection name.
	 */
	private static Map<String, DataSourceBean> dataSourceBeanMap = new HashMap<String, DataSourceBean>();

	public static void addDataSourceBean(DataSourceBean dataSourceBean) {
		// A second bean with the same dbConnName replaces the first.
		dataSourceBeanMap.put(dataSourceBean.dbConnName, dataSourceBean);
	}

	public static DataSourceBean getDataSourceBean(String dbConnName) {
		// "DC$DEFAULT" is an alias for the inherited default connection name; an unknown name
		// yields null from the map.
		if ("DC$DEFAULT".equals(dbConnName))
			dbConnName = defaultDbConn;
		return dataSourceBeanMap.get(dbConnName);
	}

	/**
	 * 获取配置的数据源--描述符
	 */
	public static String getDbConnDeclareStr(String dbConn) {
		// Unlike getDataSourceBean, a null name throws here because equals is called on it.
		if (dbConn.equals("DC$DEFAULT"))
			dbConn = defaultDbConn;
		String declareStr = dbConnForDeclareDruidMap.get(dbConn);
		// A name with no configured declare string fails fast with the not-found error code
		// instead of returning null.
		if (declareStr == null) {
			throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_DB_DATASOURCE_NOT_FIND,
					dbConn + " 的数据源配置没有找到！");
		}
		return declareStr;
	}

	@Override
	public Connection getConnection() throws SQLException {
		// Plain DataSource callers always get the state check.
		return getConnection(true);
	}

	/**
	 * 获取 具体的 事务配置 物理连接
	 */
	public Connection getConnection(boolean isCheck) throws SQLException {
		// A checkState failure closes the connection and retries once with isCheck false. That
		// retry skips the check and gets no isolation level; inside a transaction it is stored in
		// the transaction's map.
		SetuConnection connection = null;
		// Both lookups are per thread, so routing and transaction state never leak between
		// threads.
		Stack<SetuTransactionBean> setuTransactionBeanStack = OrmThreadLocalHandler.getSetuTransactionStack();
		DataSourceInfo dataSourceInfo = OrmThreadLocalHandler.dataSourceInfo.get();
		// With no routing info the default pool is used, and naming the default explicitly takes
		// the same path.
		if (dataSourceInfo == null || dataSourceInfo.dbConnName.equals(defaultDbConn)) {// 如果 从缓存中 获取的 数据源为DEFAULT
			String declareStr = getDbConnDeclareStr(defaultDbConn);
			if (!setuTransactionBeanStack.isEmpty()) {// 有事务
				SetuTransactionBean setuTransactionBean = setuTransactionBeanStack.peek();
				// Keyed by declare string, so two routed names that share one declaration share
				// one connection within the transaction.
				connection = setuTransactionBean.connectionMaps.get(declareStr);// 从事务中找到连接
				if (connection == null || connection.isClosed()) {// 如果没有找到 或 连接已经关闭
					// 获取一个物理的 连接
					logger.debug("获取物理连接({}),自动提交{}", declareStr, setuTransactionBean.isAutoCommit);
					connection = new SetuConnection(declareDruidMap.get(declareStr).getConnection(), declareStr);
					if (isCheck) {
						try {
							connection.getConnection().checkState();
							// The connection is cached only after the check passes, so a failing
							// one is never stored.
							setuTransactionBean.connectionMaps.put(declareStr, connection);
							// A level of -1 or below means the transaction asks for no isolation
							// override.
							if (setuTransactionBean.transactionDefinition.getIsolationLevel() > -1) {// 监察事务 是否设置隔离级别
								connection.setTransactionIsolation(
										setuTransactionBean.transactionDefinition.getIsolationLevel());
							}
						} catch (Exception e) {
							try {
								connection.close();
							} catch (Exception e1) {
							}
							// The recursive call sees the same transaction with no live cached
							// entry, so it opens a fresh unchecked connection; storing it here is
							// what makes later calls reuse it.
							connection = (SetuConnection) getConnection(false);
							setuTransactionBean.connectionMaps.put(declareStr, connection);
						}
					}
				} else
					logger.debug("复用连接({}),自动提交{}", declareStr, setuTransactionBean.isAutoCommit);
				// Reapplied on every call, reused connections included, so they follow the current
				// transaction bean's setting.
				connection.setAutoCommit(setuTransactionBean.isAutoCommit);
			} else {
				// Outside a transaction every call opens a new pooled connection that is not
				// cached, so the caller must close it.
				connection = new SetuConnection(declareDruidMap.get(declareStr).getConnection(), declareStr);
				if (isCheck) {
					try {
						connection.getConnection().checkState();
					} catch (Exception e) {
						try {
							connection.close();
						} catch (Exception e1) {
						}
						connection = (SetuConnection) getConnection(false);
					}
				}
			}
		} else {
			String dbConnName = dataSourceInfo.dbConnName;
			String declareStr = getDbConnDeclareStr(dbConnName);
			if (!setuTransactionBeanStack.isEmpty()) {
				SetuTransactionBean setuTransactionBean = setuTransactionBeanStack.peek();
				connection = setuTransactionBean.connectionMaps.get(declareStr);// 从事务中找到连接
				if (connection == null || connection.isClosed()) {// 如果没有找到 或 连接已经关闭
					// 获取一个物理的 连接
					logger.debug("获取物理连接({}),自动提交{}", declareStr, setuTransactionBean.isAutoCommit);
					connection = new SetuConnection(declareDruidMap.get(declareStr).getConnection(), declareStr);
					if (isCheck) {
						try {
							connection.getConnection().checkState();
							setuTransactionBean.connectionMaps.put(declareStr, connection);
							// The transaction's own isolation level wins; only when it has none
							// does the routed table's level apply.
							if (setuTransactionBean.transactionDefinition.getIsolationLevel() > -1) {// 监察事务 是否设置隔离级别
								connection.setTransactionIsolation(
										setuTransactionBean.transactionDefinition.getIsolationLevel());
							} else if (dataSourceInfo.tableInfo != null
									&& dataSourceInfo.tableInfo.isolationLevel > -1) {
								connection.setTransactionIsolation(dataSourceInfo.tableInfo.isolationLevel);
							}
						} catch (Exception e) {
							try {
								connection.close();
							} catch (Exception e1) {
							}
							connection = (SetuConnection) getConnection(false);
							setuTransactionBean.connectionMaps.put(declareStr, connection);
						}
					}
				} else
					logger.debug("复用连接({}),自动提交{}", declareStr, setuTransactionBean.isAutoCommit);
				connection.setAutoCommit(setuTransactionBean.isAutoCommit);
			} else {
				connection = new SetuConnection(declareDruidMap.get(declareStr).getConnection(), declareStr);
				if (isCheck) {
					try {
						connection.getConnection().checkState();
					} catch (Exception e) {
						try {
							connection.close();
						} catch (Exception e1) {
						}
						connection = (SetuConnection) getConnection(false);
					}
				}
			}
		}

		return connection;
	}

	public void afterPropertiesSet() throws Exception {
	}

	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		// With no pools registered yet, setup runs through afterPropertiesSet on the
		// DynamicDataSource bean from the context; any failure is rethrown as a RuntimeException
		// carrying only the message.
		if (declareDruidMap.size() == 0) {
			try {
				event.getApplicationContext().getBean(DynamicDataSource.class).afterPropertiesSet();
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e.getMessage());
			}
		} else {
			// Pools without a default name are rejected, since unrouted calls and the "DC$DEFAULT"
			// alias depend on it.
			if (defaultDbConn == null) {
				throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_DATASOURCE_DEFAULTDATASOURCE_NOT_EXISTS);
			}
		}
	}

	/**
	 * None of the logging, timeout or wrapper settings are kept; getters return null, 0 or false
	 * whatever was set.
	 */
	@Override
	public PrintWriter getLogWriter() throws SQLException {
		return null;
	}

	@Override
	public void setLogWriter(PrintWriter out) throws SQLException {
	}

	@Override
	public void setLoginTimeout(int seconds) throws SQLException {
	}

	@Override
	public int getLoginTimeout() throws SQLException {
		return 0;
	}

	@Override
	public java.util.logging.Logger getParentLogger() throws SQLFeatureNotSupportedException {
		return null;
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return null;
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return false;
	}
}
