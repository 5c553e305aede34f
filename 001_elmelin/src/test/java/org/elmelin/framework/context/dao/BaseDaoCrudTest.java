/*
 * Runs insert, read, update, merge and delete through the entities' EntityBean methods against the
 * elmelin_data tables, one test per key strategy: database identity, generated 32-character UUID,
 * sequence, and MAX(ID)+1. Results are checked with direct JDBC reads through
 * DataTestContext.rows. The helper here joins the returned rows with ";", so expected strings read
 * like "1,a,1;2,b,9".
 */
package org.elmelin.framework.context.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.Collections;

import org.elmelin.framework.context.dao.entity.DataIdentityEntity;
import org.elmelin.framework.context.dao.entity.DataMaxEntity;
import org.elmelin.framework.context.dao.entity.DataSequenceEntity;
import org.elmelin.framework.context.dao.entity.DataUuidEntity;
import org.elmelin.framework.exception.JdbcDataErrorException;
import org.elmelin.framework.exception.OrmSetuErrorCode;
import org.elmelin.framework.jdbc.core.Condition;
import org.elmelin.framework.jdbc.core.ConditionItem;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Insert, read, update, merge and delete through EntityBean and BaseDaoImpl on MariaDB, one test
 * for each key strategy that MySQL runs.
 */
public class BaseDaoCrudTest {

	/**
	 * DataTestContext.start creates the tables and the Spring context once per JVM. Later calls
	 * reuse the context and only set the default connection again.
	 */
	@BeforeClass
	public static void start() throws Exception {
		DataTestContext.start();
	}

	/**
	 * Clearing before each test keeps the row checks independent of the other tests. T_DATA_MAX is
	 * also the table the sequence entity writes to.
	 */
	@Before
	public void empty() throws Exception {
		DataTestContext.execute("elmelin_data", "DELETE FROM T_DATA_IDENTITY", "DELETE FROM T_DATA_MAX", "DELETE FROM T_DATA_UUID");
	}

	private static String rows(String sql) throws Exception {
		return String.join(";", DataTestContext.rows("elmelin_data", sql));
	}

	@Test
	public void identityKeyComesFromTheDatabase() throws Exception {
		String first = new DataIdentityEntity("a", "1").insertSelf();
		String second = new DataIdentityEntity("b", "2").insertSelf();
		// DELETE does not reset AUTO_INCREMENT, so the test compares the two returned keys rather
		// than fixed numbers.
		assertEquals(Integer.parseInt(first) + 1, Integer.parseInt(second));
		// createSelf returns the affected row count, not the key.
		assertEquals(1, new DataIdentityEntity("c", "3").createSelf());

		DataIdentityEntity loaded = new DataIdentityEntity().executeById(first);
		assertEquals("a", loaded.name);
		assertEquals("1", loaded.kind);

		// The null KIND is left out of the SET: the later row check still shows KIND 1 for this
		// row.
		DataIdentityEntity update = new DataIdentityEntity("a2", null);
		update.id = first;
		assertEquals(1, update.updateBySelfId());
		// Sets KIND 9 on rows b and c and leaves NAME alone because it is null. The 2 is the row
		// count.
		assertEquals(2, new DataIdentityEntity(null, "9").update(new Condition().add(new ConditionItem("NAME", "IN", new String[] { "b", "c" }))));
		assertEquals(first + ",a2,1;" + second + ",b,9", rows("SELECT ID, NAME, KIND FROM T_DATA_IDENTITY WHERE ID IN (" + first + "," + second + ") ORDER BY ID"));

		// The value is given once as the string "5" and once as the integer 6. Both land in the
		// int column and read back as strings.
		assertEquals(1, new DataIdentityEntity().updateByIds(Collections.singletonMap("KIND", "5"), second));
		DataIdentityEntity byId = new DataIdentityEntity();
		byId.id = second;
		byId.loadBySelfId();
		assertEquals("5", byId.kind);
		assertEquals(1, new DataIdentityEntity().updateByIds(Collections.<String, Object>singletonMap("KIND", 6), second));
		byId.loadBySelfId();
		assertEquals("6", byId.kind);

		assertEquals(1, byId.deleteBySelfId());
		assertEquals(1, new DataIdentityEntity().deleteByCondition(new Condition().add(new ConditionItem("NAME", "=", "c"))));
		assertEquals(first + ",a2", rows("SELECT ID, NAME FROM T_DATA_IDENTITY"));
	}

	@Test
	public void uuidKeyIsMadeBeforeTheInsert() throws Exception {
		DataUuidEntity entity = new DataUuidEntity();
		entity.name = "u";
		String id = entity.insertSelf();
		// The key is made in Java before the INSERT and written back to the entity, which is why
		// it is 32 characters long and equals entity.id.
		assertEquals(32, id.length());
		assertEquals(id, entity.id);
		assertEquals(id + ",u", rows("SELECT ID, NAME FROM T_DATA_UUID"));

		DataUuidEntity merge = new DataUuidEntity();
		merge.id = id;
		merge.name = "merged";
		// With an existing key, merge updates the row. With an absent key, as in the next entity,
		// it inserts. With no key at all it throws the merge error code.
		merge.mergeSelfById();
		DataUuidEntity other = new DataUuidEntity();
		other.id = "00000000000000000000000000000001";
		other.name = "new";
		other.mergeSelfById();
		DataUuidEntity noKey = new DataUuidEntity();
		noKey.name = "no key";
		assertEquals(OrmSetuErrorCode.JDBC_SQL_BUILDER_MEGER_IS_ERROR.errorCode, assertThrows(JdbcDataErrorException.class, noKey::mergeSelfById).errorCode);
		assertEquals("00000000000000000000000000000001,new;" + id + ",merged", rows("SELECT ID, NAME FROM T_DATA_UUID ORDER BY ID"));
		assertEquals(Arrays.asList("merged", "new"), Arrays.asList(new DataUuidEntity().queryListByIds(id, other.id).stream().map(e -> e.name).sorted().toArray()));

		DataUuidEntity byName = new DataUuidEntity();
		byName.name = "new";
		// deleteBySelf uses the entity's non-null fields as the WHERE clause, here NAME = 'new'.
		assertEquals(1, byName.deleteBySelf());
		assertEquals(1, new DataUuidEntity().deleteByCondition(new Condition().add(new ConditionItem("ID", "=", id))));
		assertEquals("", rows("SELECT ID FROM T_DATA_UUID"));
	}

	@Test
	public void sequenceKeyComesFromTheSequence() throws Exception {
		DataSequenceEntity entity = new DataSequenceEntity();
		entity.name = "s";
		String id = entity.insertSelf();
		assertEquals(id, entity.id);
		assertEquals(id + ",s", rows("SELECT ID, NAME FROM T_DATA_MAX"));
	}

	@Test
	public void maxPlusOneKeyFollowsTheHighest() throws Exception {
		// Seeding ID 41 makes MAX(ID)+1 give 42, and then 43 for the next insert.
		DataTestContext.execute("elmelin_data", "INSERT INTO T_DATA_MAX VALUES (41, 'old', 1)");
		DataMaxEntity entity = new DataMaxEntity("m", "2");
		assertEquals("42", entity.insertSelf());
		assertEquals("42", entity.id);
		assertEquals("43", new DataMaxEntity("n", "2").insertSelf());
		assertEquals("41,old,1;42,m,2;43,n,2", rows("SELECT ID, NAME, KIND FROM T_DATA_MAX ORDER BY ID"));

		DataMaxEntity update = new DataMaxEntity("renamed", null);
		update.id = "42";
		update.updateBySelfId();
		DataMaxEntity query = new DataMaxEntity();
		query.id = "42";
		query.queryBySelf();
		assertEquals("renamed", query.name);
		// NAME is null, so the condition is only KIND = 2, which matches rows 42 and 43.
		assertEquals(2, new DataMaxEntity(null, "2").deleteBySelf());
		DataMaxEntity gone = new DataMaxEntity();
		gone.id = "43";
		assertNull(gone.queryListBySelf().isEmpty() ? null : gone);
	}
}
