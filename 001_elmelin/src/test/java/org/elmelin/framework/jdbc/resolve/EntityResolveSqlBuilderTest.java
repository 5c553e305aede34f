/*
 * Builds a paged SELECT for ResolveItemEntity with the MySQL builder, then checks both the SQL
 * text and the order of the bound values. The class set-up registers the entity's connection name
 * DC$RESOLVE_TEST as a mysql pool, which is how getSQLBuilderByBean comes to return a
 * MysqlBuilder. No query is sent to the server.
 */
package org.elmelin.framework.jdbc.resolve;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.elmelin.framework.extension.sqlbuilder.SetuSqlBuilder;
import org.elmelin.framework.extension.sqlbuilder.support.MysqlBuilder;
import org.elmelin.framework.jdbc.core.Condition;
import org.elmelin.framework.jdbc.core.ConditionItem;
import org.elmelin.framework.jdbc.core.SQL;
import org.elmelin.framework.jdbc.datasource.DataSourceBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class EntityResolveSqlBuilderTest {

	/** A MySQL pool on loopback, as Spring builds it; Druid connects only when used. */
	@BeforeClass
	public static void registerDataSource() throws Exception {
		// The connection name must match ResolveItemEntity's @TableInfo, and dbType mysql decides
		// which builder the entity gets.
		Map<String, String> props = new HashMap<>();
		props.put(DataSourceBean.url, "jdbc:mysql://127.0.0.1:3306");
		props.put(DataSourceBean.username, "root");
		props.put(DataSourceBean.password, "");
		props.put(DataSourceBean.dbType, "mysql");
		props.put(DataSourceBean.databaseName, "test");
		props.put(DataSourceBean.DB_CONNECTION_NAME, "DC$RESOLVE_TEST");
		DataSourceBean dataSourceBean = new DataSourceBean();
		dataSourceBean.setDruidPropeties(props);
		dataSourceBean.afterPropertiesSet();
	}

	@Test
	public void mysqlBuilderRendersEntityConditionAndPagingWithValuesInOrder() {
		ResolveItemEntity item = new ResolveItemEntity();
		// A field that is set becomes an equality condition on its column. KIND = ? with the value
		// 2 comes after the explicit conditions.
		item.kind = 2;
		// An array value for IN expands to one placeholder per element: {7, 8} gives (?,?).
		item.addConditonItem(new ConditionItem("T_ITEM.ID", "IN", new Integer[] { 7, 8 }));
		// Items added to one Condition are wrapped in parentheses and joined by the connective
		// each is given, which yields ( NAME LIKE ? OR NAME = ? ).
		Condition or = new Condition().add(new ConditionItem("NAME", "LIKE", "a%"));
		or.add("OR", new ConditionItem("NAME", "=", "b"));
		item.addConditon(or);

		SetuSqlBuilder builder = EntityResolve.getSQLBuilderByBean(item);
		assertEquals(MysqlBuilder.class, builder.getClass());
		// The order column is T_ITEM.ID, then 20 and 10, which render as LIMIT 20,10: skip 20 rows
		// and take 10.
		SQL sql = builder.constructSQLForSelect(ResolveItemEntity.class, false, null, item.selfCondition(), null, null,
				"T_ITEM.ID", 20, 10);

		assertEquals("SELECT T_ITEM.ID AS id , T_ITEM.NAME AS name , T_ITEM.KIND AS kind  FROM T_ITEM WHERE 1=1 "
				+ " AND T_ITEM.ID IN (?,?) AND ( NAME LIKE ? OR NAME = ? ) AND KIND = ?  ORDER BY T_ITEM.ID LIMIT 20,10 ",
				sql.getSQLString());
		// Values follow the placeholder order: 7 and 8 for IN, a% and b for the group, then 2 for
		// KIND.
		assertArrayEquals(new Object[] { 7, 8, "a%", "b", 2 }, sql.getValues());
	}
}
