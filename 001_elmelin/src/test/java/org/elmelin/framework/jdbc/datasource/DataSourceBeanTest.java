/*
 * Checks that DataSourceBean registers a Druid pool under its connection name, and that entity
 * work reaches the pools DataTestContext sets up, all against a live MariaDB server. The database
 * helper finds a pool through its declare string in AbstractSetuDataSource.declareDruidMap. It
 * then asks the server which database a pooled connection is on. The single-form test re-runs
 * DataTestContext.start() in a finally block, whichever way its asserts end, because every test
 * shares the static registries.
 */
package org.elmelin.framework.jdbc.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

import org.elmelin.framework.context.dao.DataTestContext;
import org.elmelin.framework.context.dao.entity.DataIdentityEntity;
import org.elmelin.framework.module.logdb.bean.entity.SetuLogEntity;
import org.elmelin.framework.orm.thread.OrmThreadLocalHandler;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Druid pools from DataSourceBean on MariaDB, and DynamicDataSource handing each entity the pool
 * its @TableInfo names.
 */
public class DataSourceBeanTest {

	@BeforeClass
	public static void start() throws Exception {
		DataTestContext.start();
	}

	/**
	 * Maps the connection name to its declare string and takes that pool from declareDruidMap. It
	 * returns SELECT DATABASE() from one of the pool's connections, and try-with-resources hands
	 * the connection back to the pool.
	 */
	private static String database(String dbConnName) throws Exception {
		String declareStr = DynamicDataSource.getDbConnDeclareStr(dbConnName);
		try (Connection conn = AbstractSetuDataSource.declareDruidMap.get(declareStr).getConnection();
				ResultSet rs = conn.createStatement().executeQuery("SELECT DATABASE()")) {
			// SELECT DATABASE() yields one row, so the result of next() is not checked.
			rs.next();
			return rs.getString(1);
		}
	}

	@Test
	public void singleFormConnectsWithTheDecodedPassword() throws Exception {
		Map<String, String> props = new HashMap<>();
		props.put(DataSourceBean.url, "jdbc:mysql://127.0.0.1:3306");
		props.put(DataSourceBean.username, "elmelin_data");
		props.put(DataSourceBean.password, "ZWhfROgini1tMVNa");
		// With IS_ENCRYPT true the password is given in encoded form, so the connection in
		// database() succeeds only if the bean decodes it first.
		props.put(DataSourceBean.IS_ENCRYPT, "true");
		props.put(DataSourceBean.dbType, "mysql");
		props.put(DataSourceBean.databaseName, "elmelin_data_log");
		// The URL names no schema, yet SELECT DATABASE() must come back as elmelin_data_log, so
		// databaseName sets where the pool's connections land.
		props.put(DataSourceBean.DB_CONNECTION_NAME, "DC$DATA_SINGLE");
		DataSourceBean dataSourceBean = new DataSourceBean();
		dataSourceBean.setDruidPropeties(props);
		try {
			// afterPropertiesSet registers the bean, so DynamicDataSource returns this very
			// instance under DC$DATA_SINGLE.
			dataSourceBean.afterPropertiesSet();
			assertEquals(dataSourceBean, DynamicDataSource.getDataSourceBean("DC$DATA_SINGLE"));
			assertEquals("elmelin_data_log", database("DC$DATA_SINGLE"));
		} finally {
			DataTestContext.start();
		}
	}

	@Test
	public void listFormNamesReachTheirPoolsAndConnectionsGoBack() throws Exception {
		assertEquals("elmelin_data", database("DC$DEFAULT"));
		assertEquals("elmelin_data_log", database("DC$LOG"));
		// The alias defaultDb and the name DC$DEFAULT resolve to one and the same DataSourceBean.
		assertEquals(DynamicDataSource.getDataSourceBean("defaultDb"), DynamicDataSource.getDataSourceBean("DC$DEFAULT"));

		SetuLogEntity log = new SetuLogEntity();
		log.setUrl("/data/source");
		// insertSelf returns the generated LOG_ID. Reading the row back on elmelin_data_log as
		// "id,url" shows the log entity's insert went through the log pool and not the default
		// one.
		String logId = log.insertSelf();
		assertEquals(logId + ",/data/source", String.join(";", DataTestContext.rows("elmelin_data_log", "SELECT LOG_ID, URL FROM SETU_LOG WHERE URL = '/data/source'")));
		DataIdentityEntity entity = new DataIdentityEntity("pool", "1");
		entity.insertSelf();
		// Exactly one row comes back for NAME = pool, the row just inserted through the default
		// pool.
		assertEquals(1, entity.executeCheckForDbColumnMap("SELECT ID, NAME FROM T_DATA_IDENTITY WHERE NAME = ?", "ID", 0, 1, new Object[] { "pool" }).size());

		// outside a transaction each call gives its connection back
		AbstractSetuDataSource.declareDruidMap.values().forEach(pool -> assertEquals(0, pool.getActiveCount()));
		// None of the calls above leaves a connection bound to this thread.
		assertTrue(OrmThreadLocalHandler.connectionLocal.get().isEmpty());
	}
}
