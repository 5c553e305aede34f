package org.elmelin.framework.context.dao;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.elmelin.framework.jdbc.datasource.AbstractSetuDataSource;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The data access tests' Spring context (dataTestContext.xml), started once for all of them since
 * EntityBean keeps the first BaseDao it finds, and their tables in elmelin_data and
 * elmelin_data_log, made anew at the start.
 */
public class DataTestContext {

	static final String URL = "jdbc:mysql://127.0.0.1:3306/";
	static final String USER = "elmelin_data";

	private static ApplicationContext context;

	public static synchronized ApplicationContext start() throws Exception {
		if (context == null) {
			execute("elmelin_data", "DROP TABLE IF EXISTS T_DATA_IDENTITY, T_DATA_UUID, T_DATA_MAX",
					"CREATE TABLE T_DATA_IDENTITY (ID INT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(50), KIND INT)",
					"CREATE TABLE T_DATA_MAX (ID INT PRIMARY KEY, NAME VARCHAR(50), KIND INT)",
					"CREATE TABLE T_DATA_UUID (ID CHAR(32) PRIMARY KEY, NAME VARCHAR(50), DATA LONGBLOB, TEXT LONGTEXT)",
					"DROP SEQUENCE IF EXISTS S_DATA", "CREATE SEQUENCE S_DATA START WITH 100");
			try (InputStream in = DataTestContext.class.getResourceAsStream("/schema/mysql/logdb.sql")) {
				execute("elmelin_data_log", "DROP TABLE IF EXISTS SETU_LOG", new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
			// single-form data sources of other tests in this JVM claim the default
			AbstractSetuDataSource.defaultDbConn = null;
			context = new ClassPathXmlApplicationContext("org/elmelin/framework/context/dao/dataTestContext.xml");
		}
		AbstractSetuDataSource.defaultDbConn = "defaultDb";
		return context;
	}

	public static void execute(String database, String... sqls) throws SQLException {
		try (Connection conn = DriverManager.getConnection(URL + database, USER, USER); Statement stmt = conn.createStatement()) {
			for (String sql : sqls) {
				stmt.execute(sql);
			}
		}
	}

	/**
	 * Each row's columns joined by ",", as the table holds them.
	 */
	public static List<String> rows(String database, String sql) throws SQLException {
		List<String> rows = new ArrayList<>();
		try (Connection conn = DriverManager.getConnection(URL + database, USER, USER); Statement stmt = conn.createStatement();
				ResultSet rs = stmt.executeQuery(sql)) {
			while (rs.next()) {
				StringBuilder row = new StringBuilder();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					row.append(i > 1 ? "," : "").append(rs.getString(i));
				}
				rows.add(row.toString());
			}
		}
		return rows;
	}
}
