package org.elmelin.framework.extension.sqlbuilder;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.context.dao.BaseDao;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * The steps each dialect runs through the DAO on its own data source of dialectContext.xml; plain JDBC
 * makes the table DIALECT_ITEM (ID, NAME, MADE) and reads the rows.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("dialectContext.xml")
public abstract class AbstractDialectTest {

	static final String MADE = "2024-05-06 07:08:09";

	static {
		System.setProperty("derby.stream.error.file", "target/derby.log");
	}

	final String url, user, password;

	@SuppressWarnings("rawtypes")
	@Autowired
	BaseDao dao;

	AbstractDialectTest(String url, String user, String password, String... ddl) throws SQLException {
		this.url = url;
		this.user = user;
		this.password = password;
		try (Connection c = DriverManager.getConnection(url, user, password); Statement st = c.createStatement()) {
			for (String sql : ddl) {
				st.execute(sql);
			}
		}
	}

	static EntityBean<?, ?, ?> item(Class<? extends EntityBean<?, ?, ?>> type, String id, String name) throws Exception {
		EntityBean<?, ?, ?> item = type.getDeclaredConstructor().newInstance();
		item.selfFieldValue("id", id);
		item.selfFieldValue("name", name);
		item.selfFieldValue("made", name == null ? null : MADE);
		return item;
	}

	/**
	 * Inserts a, b, c (keys 1, 2, 3 by the entity's strategy), takes the second page of one row of the
	 * entity and of given SQL, counts, merges 2 (update) and 9 (insert), deletes 1 and leaves b2 out by
	 * the minus query.
	 */
	@SuppressWarnings("unchecked")
	void insertPageCountMergeDelete(Class<? extends EntityBean<?, ?, ?>> type) throws Exception {
		assertEquals("1", item(type, null, "a").insertSelf());
		assertEquals("2", item(type, null, "b").insertSelf());
		assertEquals("3", item(type, null, "c").insertSelf());
		List<?> page = item(type, null, null).queryListBySelf("ID", 1, 1);
		assertEquals("b", ((EntityBean<?, ?, ?>) page.get(0)).selfFieldValue("name"));
		assertEquals(1, page.size());
		// the dialect's paging around given SQL; null offset and size leave it as it is
		page = dao.executeForList("SELECT ID AS id, NAME AS name FROM DIALECT_ITEM ORDER BY ID", 1, 1, type);
		assertEquals("b", ((EntityBean<?, ?, ?>) page.get(0)).selfFieldValue("name"));
		assertEquals(1, page.size());
		assertEquals(3, dao.executeForList("SELECT ID AS id FROM DIALECT_ITEM", null, null, type).size());
		assertEquals(3, item(type, null, null).countBySelf());
		merge(type);
		assertEquals(1, item(type, "1", null).deleteBySelfId());
		assertEquals(2, item(type, null, null).leftMinus(item(type, null, "b2")).size());
		assertEquals(Arrays.asList("2 b2 " + MADE + ".0", "3 c " + MADE + ".0", "9 z " + MADE + ".0"), rows());
	}

	/** Merges 2 (found: updated) and 9 (not found: inserted). */
	void merge(Class<? extends EntityBean<?, ?, ?>> type) throws Exception {
		item(type, "2", "b2").mergeSelfById();
		item(type, "9", "z").mergeSelfById();
	}

	List<String> rows() throws SQLException {
		List<String> rows = new ArrayList<>();
		try (Connection c = DriverManager.getConnection(url, user, password);
				ResultSet rs = c.createStatement().executeQuery("SELECT ID, NAME, MADE FROM DIALECT_ITEM ORDER BY ID")) {
			while (rs.next()) {
				rows.add(rs.getInt(1) + " " + rs.getString(2) + " " + rs.getTimestamp(3));
			}
		}
		return rows;
	}
}
