/*
 * Runs hand-written SQL through the entity: plain and paged reads into entities, column maps,
 * keyed and packed maps and VOs. It then runs updates, statement batches, and pre-compiled
 * inserts, updates and deletes whose values come as arrays. Each test starts from the same five
 * rows, and table state is checked as ","-joined columns and ";"-joined rows.
 */
package org.elmelin.framework.context.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.elmelin.framework.context.dao.entity.DataIdentityEntity;
import org.elmelin.framework.exception.JdbcDataErrorException;
import org.elmelin.framework.jdbc.core.Column;
import org.elmelin.framework.jdbc.core.PreCmpiledStatement;
import org.elmelin.framework.jdbc.core.PreCmpiledStatementItem;
import org.elmelin.framework.jdbc.core.SQL;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Raw SQL with and without paging, batches and pre-compiled statements through EntityBean and
 * BaseDaoImpl on MariaDB.
 */
public class BaseDaoExecuteTest {

	@BeforeClass
	public static void start() throws Exception {
		DataTestContext.start();
	}

	@Before
	public void fill() throws Exception {
		// Restoring ids 1 to 5 before each test lets the paging and update checks use fixed ids.
		// Giving the ids explicitly sidesteps AUTO_INCREMENT.
		DataTestContext.execute("elmelin_data", "DELETE FROM T_DATA_IDENTITY",
				"INSERT INTO T_DATA_IDENTITY (ID, NAME, KIND) VALUES (1,'a',1),(2,'b',1),(3,'c',2),(4,'d',2),(5,'e',3)");
	}

	private static String rows() throws Exception {
		return String.join(";", DataTestContext.rows("elmelin_data", "SELECT ID, NAME, KIND FROM T_DATA_IDENTITY ORDER BY ID"));
	}

	@Test
	public void rawSqlWithAndWithoutPaging() {
		DataIdentityEntity entity = new DataIdentityEntity();
		String sql = "SELECT ID, NAME, KIND FROM T_DATA_IDENTITY WHERE KIND IN (?,?) ORDER BY ID";
		assertEquals(4, entity.executeForList(sql, "1", "2").size());
		// Paging takes a 0-based start and a size. KIND 1 or 2 matches ids 1 to 4, and start 2
		// with size 2 gives ids 3 and 4. The single list argument fills both placeholders.
		List<DataIdentityEntity> page = entity.executeCheckForList(sql, 2, 2, new Object[] { Arrays.asList(1, 2) });
		assertEquals("3c 4d", page.get(0).id + page.get(0).name + " " + page.get(1).id + page.get(1).name);
		// Start 1 and size 1 of the same four rows give id 2, name b.
		assertEquals("b", entity.executeCheck(sql, 1, 1, new Object[] { 1, 2 }).name);
		assertEquals("e", entity.executeCheck("SELECT NAME FROM T_DATA_IDENTITY WHERE ID = ?", 5).name);

		// The count comes back as the string "2", keyed by its column label.
		assertEquals("2", entity.executeCheckForDbColumnRecord("SELECT COUNT(*) AS NUM FROM T_DATA_IDENTITY WHERE KIND = ?", 2).get("NUM"));
		assertEquals("{N=e}", entity.executeCheckForDbColumnRecord("SELECT NAME AS N FROM T_DATA_IDENTITY WHERE ID = ?", 5).toString());
		// KIND >= 2 matches ids 3, 4 and 5. Start 2 leaves only id 5, even though the size is 5.
		assertEquals("[{ID=5, NAME=e, KIND=3}]", entity.executeCheckForDbColumnList(sql.replace("IN (?,?)", ">= ?"), 2, 5, new Object[] { 2 }).toString());
		// Start 0 and size 3 take ids 1 to 3, so the NAME keys are a, b and c.
		Map<String, Map<String, Object>> byName = entity.executeCheckForDbColumnMap(sql, "NAME", 0, 3, new Object[] { 1, 2 });
		assertEquals("[a, b, c]", byName.keySet().stream().sorted().toList().toString());
		Map<String, List<Map<String, Object>>> byKind = entity.executeCheckForMapPackForDbColumnList(sql, "KIND", new Object[] { 1, 2 });
		assertEquals(2, byKind.get("2").size());
		assertEquals("d", entity.executeCheckForMapPackForDbColumnMap(sql, "KIND", "ID", new Object[] { 1, 2 }).get("2").get("4").get("NAME"));
		assertEquals(2, entity.executeCheckVoForList(sql, BaseDaoQueryTest.KindCount.class, 1, 1).size());
	}

	@Test
	public void updatesBatchesAndPreCompiledStatements() throws Exception {
		DataIdentityEntity entity = new DataIdentityEntity();
		// Both KIND 1 rows get "1" appended, which gives a1 and b1.
		assertEquals(2, entity.executeUpdateSQL("UPDATE T_DATA_IDENTITY SET NAME = CONCAT(NAME, ?) WHERE KIND = ?", "1", "1"));
		// The checked form returns the count as a string.
		assertEquals("1", entity.executeUpdateCheckSQL("DELETE FROM T_DATA_IDENTITY WHERE ID = ?", 5));
		assertArrayEquals(new int[] { 1, 1 }, entity.executeBatch("UPDATE T_DATA_IDENTITY SET KIND = 7 WHERE ID = 3",
				"UPDATE T_DATA_IDENTITY SET KIND = 8 WHERE ID = 4"));
		assertArrayEquals(new int[] { 1, 1 }, entity.executeBatch(new SQL[] { new SQL(2, "UPDATE T_DATA_IDENTITY SET NAME = ? WHERE ID = ?", new Object[] { "c2", 3 }, DataIdentityEntity.class),
				new SQL(2, "UPDATE T_DATA_IDENTITY SET NAME = ? WHERE ID = ?", new Object[] { "d2", 4 }, DataIdentityEntity.class) }));
		assertEquals("1,a1,1;2,b1,1;3,c2,7;4,d2,8", rows());

		Column[] columns = { new Column("ID"), new Column("NAME"), new Column("KIND") };
		// The value array is laid out column by column: IDs {10, 11}, names {"j", "k"}, kinds {5,
		// 5}. This inserts two rows.
		assertArrayEquals(new int[] { 1, 1 }, entity.createForPreCmpiled(columns, new Object[][] { { 10, 11 }, { "j", "k" }, { 5, 5 } }));
		DataIdentityEntity l = new DataIdentityEntity("l", "6");
		l.id = "12";
		DataIdentityEntity m = new DataIdentityEntity("m", "6");
		m.id = "13";
		assertArrayEquals(new int[] { 1, 1 }, entity.createForPreCmpiled(columns, Arrays.asList(l, m)));
		// Rows 12 and 13 are the only KIND 6 rows, so the single run changes two.
		assertArrayEquals(new int[] { 2 }, entity.updateForPreCmpiled("UPDATE T_DATA_IDENTITY SET KIND = 0 WHERE KIND = ?", new Object[][] { { 6 } }));

		PreCmpiledStatement in = new PreCmpiledStatement();
		in.add(new PreCmpiledStatementItem("ID", "IN", 2));
		in.add(new PreCmpiledStatementItem("KIND", "Between", 0));
		// Each inner array holds one placeholder's values across runs, as the results bear out.
		// The IN item takes two placeholders and Between takes two. So run one is ID IN (10, 11)
		// AND KIND BETWEEN 0 AND 5, and run two is ID IN (12, 13) AND KIND BETWEEN 0 AND 6.
		in.build(new Object[][] { { 10, 12 }, { 11, 13 }, { 0, 0 }, { 5, 6 } });
		// Only NAME z is set, because the null KIND stays out of the SET, so rows 10 and 11 keep
		// KIND 5.
		assertArrayEquals(new int[] { 2, 2 }, new DataIdentityEntity("z", null).updateForPreCmpiledConditon(in));
		assertEquals("1,a1,1;2,b1,1;3,c2,7;4,d2,8;10,z,5;11,z,5;12,z,0;13,z,0", rows());

		PreCmpiledStatement byKind = new PreCmpiledStatement().add(new PreCmpiledStatementItem("KIND", "="));
		// One placeholder with two runs: KIND = 5 deletes rows 10 and 11, and KIND = 0 deletes
		// rows 12 and 13.
		assertArrayEquals(new int[] { 2, 2 }, entity.deleteForPreCmpiledConditon(byKind.build(new Object[][] { { 5, 0 } })));
		assertEquals("1,a1,1;2,b1,1;3,c2,7;4,d2,8", rows());
		try {
			// Building fails when two value arrays are given for a statement with one placeholder.
			new PreCmpiledStatement().add(new PreCmpiledStatementItem("KIND", "=")).build(new Object[][] { { 1 }, { 2 } });
			fail();
		} catch (JdbcDataErrorException e) {
		}
	}
}
