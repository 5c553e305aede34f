/*
 * Reads the column metadata of T_TOOL_ORDER from MariaDB and from Derby through TableColumnUtil.
 * The tests check column names in table order, the primary key and identity flags, nullability as
 * Y or N, length, scale and comments. DbTableUtil lists the MariaDB tables and views that match a
 * name. The names and tables helpers turn the results into strings, so each check is a single
 * assertEquals. The expected values follow the DDL in ToolsDb.create.
 */
package org.elmelin.framework.jdbc.develop.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.elmelin.framework.jdbc.enums.DbDialect;
import org.junit.Test;

/**
 * TableColumnUtil on MariaDB (needs the server of .ci/run) and on Derby; DbTableUtil on MariaDB.
 */
public class TableReadersTest {

	@Test
	public void mariaDbColumnsKeysIdentityCommentsAndTables() throws Exception {
		// Connects once so the tables exist before the reader queries them.
		ToolsDb.mariaDb().close();
		TableColumnInfo info = TableColumnUtil.getColumnName(DbDialect.MySQLDialect, "127.0.0.1", "3306", ToolsDb.USER,
				ToolsDb.USER, "elmelin_tools", "T_TOOL_ORDER", false);
		assertEquals("[ID, ITEM_NAME, PRICE, CREATED, NOTE]", names(info));
		TableColumn id = info.columnMap.get("ID");
		// pramaryColumn is the same object as the map entry for ID, not a separate copy.
		assertSame(id, info.pramaryColumn);
		assertTrue(id.isPramary && id.isIdentity);
		// The description is the column COMMENT from the MariaDB DDL.
		assertEquals("编号", id.description);
		assertEquals("N", info.columnMap.get("ITEM_NAME").nullAble);
		assertEquals("Y", info.columnMap.get("PRICE").nullAble);
		// 50 is the length taken from VARCHAR(50).
		assertEquals(50, info.columnMap.get("ITEM_NAME").length);

		// The filter TOOL_ORDER returns both T_TOOL_ORDER and V_TOOL_ORDER. The table carries its
		// table comment, while the view gives VIEW as both its type and its comment.
		assertEquals("[T_TOOL_ORDER TABLE 订单, V_TOOL_ORDER VIEW VIEW]", tables(DbTableUtil.getDbTables("elmelin_tools",
				"TOOL_ORDER", DbDialect.MySQLDialect, ToolsDb.MARIADB_URL, ToolsDb.USER, ToolsDb.USER)));
	}

	@Test
	public void derbyColumnsKeysIdentityNullabilityAndScale() throws Exception {
		ToolsDb.derby().close();
		// Derby needs no host, port, user or password; the JDBC URL goes in its own slot and the
		// remaining nulls leave the other options unset.
		TableColumnInfo info = TableColumnUtil.getColumnName(DbDialect.DerbyDialect, null, null, null, null, "elmelin_tools",
				"T_TOOL_ORDER", false, null, null, ToolsDb.DERBY_URL, null);
		assertEquals("[ID, ITEM_NAME, PRICE, CREATED, NOTE]", names(info));
		TableColumn id = info.columnMap.get("ID");
		assertSame(id, info.pramaryColumn);
		assertTrue(id.isPramary && id.isIdentity);
		// Derby reports the INT column of the DDL under the type name INTEGER.
		assertEquals("INTEGER", id.type);
		assertEquals("N", id.nullAble);
		assertEquals("Y", info.columnMap.get("PRICE").nullAble);
		// DECIMAL(10,2) gives a length of 10, its precision, and a scale of 2.
		assertEquals(10, info.columnMap.get("PRICE").length);
		assertEquals(2, info.columnMap.get("PRICE").scale);
	}

	private static String names(TableColumnInfo info) {
		List<String> names = new ArrayList<String>();
		for (TableColumn column : info.columns) {
			names.add(column.name);
		}
		return names.toString();
	}

	private static String tables(List<DbTable> list) {
		List<String> tables = new ArrayList<String>();
		for (DbTable table : list) {
			tables.add(table.getTableName() + " " + table.getTableType() + " " + table.getTableComment());
		}
		// Natural-order sorting keeps the string the same whatever order the driver returns the
		// tables in.
		tables.sort(null);
		return tables.toString();
	}
}
