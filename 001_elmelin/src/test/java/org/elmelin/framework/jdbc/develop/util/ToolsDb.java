/*
 * Holds the connection names, database name and URLs that the developer-tool tests share, and
 * creates their tables lazily. The first call of mariaDb() or derby() runs create(). create()
 * rebuilds T_TOOL_ORDER and its view on the MariaDB server, and creates T_TOOL_ORDER and
 * T_TOOL_CHECK in the in-memory Derby database. The created flag and the synchronized accessors
 * make that set-up run once, even when both accessors are used. register builds and initialises a
 * DataSourceBean so that a connection name resolves to a pool.
 */
package org.elmelin.framework.jdbc.develop.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import org.elmelin.framework.jdbc.datasource.AbstractDbConnStructure;
import org.elmelin.framework.jdbc.datasource.DataSourceBean;

/**
 * The test databases of the developer tools, each with the table T_TOOL_ORDER: MariaDB elmelin_tools
 * on loopback (created by .ci/run), with the view V_TOOL_ORDER, and an in-memory Derby database. Also
 * the connection structure the generated entities name.
 */
public class ToolsDb extends AbstractDbConnStructure {

	public static final String DC$TOOLS = "DC$TOOLS";
	public static final String DC$TOOLS_DERBY = "DC$TOOLS_DERBY";
	public static final String elmelin_tools = "elmelin_tools";

	static final String MARIADB_URL = "jdbc:mysql://127.0.0.1:3306/elmelin_tools";
	static final String USER = "elmelin_tools";
	/**
	 * create=true has Derby make the in-memory database on the first connect; it lasts as long as
	 * the JVM.
	 */
	static final String DERBY_URL = "jdbc:derby:memory:elmelin_tools;create=true";

	/**
	 * Read and written only inside create(), which only the synchronized accessors call, so the
	 * class lock guards it.
	 */
	private static boolean created;

	static {
		// Set when this class loads, ahead of the Derby connections made here, so Derby writes its
		// log to target/derby.log.
		System.setProperty("derby.stream.error.file", "target/derby.log");
	}

	static synchronized Connection mariaDb() throws SQLException {
		create();
		return DriverManager.getConnection(MARIADB_URL, USER, USER);
	}

	static synchronized Connection derby() throws SQLException {
		create();
		return DriverManager.getConnection(DERBY_URL);
	}

	/** Registers a connection name for EntityResolve, as Spring does; Druid connects only when used. */
	static void register(String dbConn, String dbType, String url) throws Exception {
		// Every registered pool logs in as USER with USER as the password, the account the MariaDB
		// DDL runs under.
		Map<String, String> props = new HashMap<>();
		props.put(DataSourceBean.url, url);
		props.put(DataSourceBean.username, USER);
		props.put(DataSourceBean.password, USER);
		props.put(DataSourceBean.dbType, dbType);
		props.put(DataSourceBean.databaseName, elmelin_tools);
		props.put(DataSourceBean.DB_CONNECTION_NAME, dbConn);
		DataSourceBean dataSourceBean = new DataSourceBean();
		dataSourceBean.setDruidPropeties(props);
		dataSourceBean.afterPropertiesSet();
	}

	private static void create() throws SQLException {
		// created is set before any statement runs, so a set-up that throws is not tried again by
		// later calls.
		if (created) {
			return;
		}
		created = true;
		try (Connection conn = DriverManager.getConnection(MARIADB_URL, USER, USER); Statement stmt = conn.createStatement()) {
			// Dropping first lets the table be rebuilt on a server that still holds it from an
			// earlier run.
			stmt.execute("DROP TABLE IF EXISTS T_TOOL_ORDER");
			stmt.execute("CREATE TABLE T_TOOL_ORDER (ID INT AUTO_INCREMENT PRIMARY KEY COMMENT '编号',"
					+ " ITEM_NAME VARCHAR(50) NOT NULL COMMENT '名称', PRICE DECIMAL(10,2), CREATED DATETIME, NOTE TEXT) COMMENT='订单'");
			// OR REPLACE keeps this step from failing when the view is already there.
			stmt.execute("CREATE OR REPLACE VIEW V_TOOL_ORDER AS SELECT ID FROM T_TOOL_ORDER");
		}
		// Derby needs no drop, because the in-memory database starts empty in each JVM.
		try (Connection conn = DriverManager.getConnection(DERBY_URL); Statement stmt = conn.createStatement()) {
			stmt.execute("CREATE TABLE T_TOOL_ORDER (ID INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY,"
					+ " ITEM_NAME VARCHAR(50) NOT NULL, PRICE DECIMAL(10,2), CREATED TIMESTAMP, NOTE CLOB)");
			stmt.execute("CREATE TABLE T_TOOL_CHECK (ID INT PRIMARY KEY, NAME VARCHAR(20))");
		}
	}
}
