/*
 * Reads the same fixed rows in many shapes: nested OR conditions, chosen columns, order and
 * paging, GROUP BY and DISTINCT, a join, counts, maps keyed or grouped by a column, label-filled
 * VOs, and minus queries against T_DATA_MAX. The rows are written once for the class, since no
 * test here changes them.
 */
package org.elmelin.framework.context.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.elmelin.framework.context.dao.entity.DataIdentityEntity;
import org.elmelin.framework.context.dao.entity.DataMaxEntity;
import org.elmelin.framework.exception.JdbcDataErrorException;
import org.elmelin.framework.jdbc.core.Column;
import org.elmelin.framework.jdbc.core.Condition;
import org.elmelin.framework.jdbc.core.ConditionItem;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reads through EntityBean and BaseDaoImpl on MariaDB: conditions, columns, order, group, distinct,
 * join, count, paging, keyed and packed maps, VOs and minus queries.
 */
public class BaseDaoQueryTest {

	/** A view object filled by column label. */
	public static class KindCount {
		/**
		 * Filled from the KIND and NUM column labels and read directly as strings by the tests.
		 */
		String kind;
		String num;
	}

	@BeforeClass
	public static void start() throws Exception {
		DataTestContext.start();
		// The two tables share the names a and b, which the join and minus tests depend on.
		DataTestContext.execute("elmelin_data", "DELETE FROM T_DATA_IDENTITY", "DELETE FROM T_DATA_MAX",
				"INSERT INTO T_DATA_IDENTITY (ID, NAME, KIND) VALUES (1,'a',1),(2,'b',1),(3,'c',2),(4,'d',2),(5,'e',3)",
				"INSERT INTO T_DATA_MAX (ID, NAME, KIND) VALUES (1,'a',1),(2,'b',1),(9,'x',9)");
	}

	private static List<String> names(List<DataIdentityEntity> list) {
		List<String> names = new ArrayList<>();
		// KIND is null when the query did not select it, so each name is printed alone or with its
		// kind appended.
		list.forEach(e -> names.add(e.name + (e.kind == null ? "" : e.kind)));
		return names;
	}

	@Test
	public void conditionColumnsOrderAndPaging() {
		Condition or = new Condition().add(new ConditionItem("NAME", "LIKE", "a%"));
		or.add("OR", new ConditionItem("KIND", ">=", 2));
		Condition condition = new Condition().add(new ConditionItem("ID", "<>", 4));
		// The whole condition reads ID <> 4 AND (NAME LIKE 'a%' OR KIND >= 2), which matches ids
		// 1, 3 and 5. NAME DESC orders them e, c, a.
		condition.add(or);
		DataIdentityEntity entity = new DataIdentityEntity();
		assertEquals("[e, c, a]", names(entity.queryListByCondition(condition, null, "NAME DESC", new Column("NAME"))).toString());
		// Start 1 and size 1 take the second row, c, now shown with its KIND 2.
		assertEquals("[c2]", names(entity.queryListByCondition(condition, null, "NAME DESC", 1, 1, new Column("NAME"), new Column("KIND"))).toString());

		DataIdentityEntity self = new DataIdentityEntity(null, "1");
		// The non-null KIND 1 is the condition, which matches a and b. Start 1 and size 1, ordered
		// by ID, give b.
		assertEquals("[b1]", names(self.queryListBySelf("ID", 1, 1)).toString());
		assertEquals("[a1, b1]", names(self.loadListBySelf("ID")).toString());
		assertEquals(2, self.countBySelf());
	}

	@Test
	public void groupDistinctJoinAndCount() {
		DataIdentityEntity entity = new DataIdentityEntity();
		// Grouped and ordered by KIND, giving one map per kind with its row count under the NUM
		// label.
		List<Map<String, Object>> groups = entity.queryDbColumnListBySelf("KIND", "KIND", new Column("KIND"), new Column("COUNT(*) AS NUM"));
		assertEquals("[{KIND=1, NUM=2}, {KIND=2, NUM=2}, {KIND=3, NUM=1}]", groups.toString());
		assertEquals("[1, 2, 3]", entity.queryDbColumnListBySelf(true, null, null, "KIND", null, null, new Column("KIND")).stream().map(m -> m.get("KIND")).toList().toString());
		// Three, one for each distinct KIND, where the plain count gives all five rows.
		assertEquals(3, entity.countBySelf("KIND"));
		assertEquals(5, entity.countBySelf());

		String join = "JOIN T_DATA_MAX M ON M.NAME = T_DATA_IDENTITY.NAME";
		// Only a and b appear in both tables, so the join keeps two rows.
		assertEquals(2, entity.countBySelf(join, null));
		List<Map<String, Object>> joined = entity.queryDbColumnListBySelf(false, join, null, "M.ID", null, null, new Column("T_DATA_IDENTITY.ID"), new Column("M.ID AS MID"));
		// The labels lose their table prefix, so T_DATA_IDENTITY.ID reads back as ID.
		assertEquals("[{ID=1, MID=1}, {ID=2, MID=2}]", joined.toString());

		// Grouped by KIND, ordered KIND DESC, start 0 and size 2: this gives kind 3 with one row
		// and kind 2 with two rows.
		List<KindCount> vos = entity.queryVoListBySelf(KindCount.class, false, null, "KIND", "KIND DESC", 0, 2, new Column("KIND"), new Column("COUNT(*) AS NUM"));
		assertEquals("3:1 2:2", vos.get(0).kind + ":" + vos.get(0).num + " " + vos.get(1).kind + ":" + vos.get(1).num);
	}

	@Test
	public void keyedAndPackedMaps() {
		DataIdentityEntity entity = new DataIdentityEntity();
		Map<String, DataIdentityEntity> byName = entity.queryMapBySelf("NAME");
		assertEquals("3", byName.get("c").id);
		Map<String, List<DataIdentityEntity>> byKind = entity.queryMapPackForListBySelf("KIND");
		assertEquals(2, byKind.get("2").size());
		Map<String, Map<String, DataIdentityEntity>> byKindName = entity.queryMapPackForMapBySelf("KIND", "NAME");
		assertEquals("4", byKindName.get("2").get("d").id);
		Map<String, Map<String, Object>> rows = entity.queryDbColumnMapBySelf("ID");
		assertEquals("e", rows.get("5").get("NAME"));
		Map<String, List<Map<String, Object>>> packed = entity.queryMapPackForDbColumnListBySelf("KIND");
		assertEquals(1, packed.get("3").size());
		// a key the rows lack fails, rather than putting every row under null
		assertThrows(JdbcDataErrorException.class, () -> entity.queryMapPackForDbColumnListBySelf("NOKIND"));
		// Only NAME is selected, so no row carries the KIND key and packing fails the same way.
		assertThrows(JdbcDataErrorException.class, () -> entity.queryMapPackForListBySelf("KIND", new Column("NAME")));
	}

	@Test
	public void minusListsTheRowsTheOtherTableLacks() {
		// leftMinus lists the NAME values of this table that are absent from the other: c, d and
		// e. fullMinus adds the other table's x.
		List<Map<String, Object>> left = new DataIdentityEntity().leftMinus(new DataMaxEntity(), new Column("NAME"));
		assertEquals("[c, d, e]", left.stream().map(m -> m.get("NAME")).sorted().toList().toString());
		List<Map<String, Object>> full = new DataIdentityEntity().fullMinus(new DataMaxEntity(), new Column("NAME"));
		assertEquals("[c, d, e, x]", full.stream().map(m -> m.get("NAME")).sorted().toList().toString());
		assertNull(null);
	}
}
