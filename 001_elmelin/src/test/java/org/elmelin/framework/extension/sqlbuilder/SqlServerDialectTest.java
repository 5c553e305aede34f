package org.elmelin.framework.extension.sqlbuilder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.jdbc.core.SQL;
import org.elmelin.framework.jdbc.resolve.EntityResolve;
import org.junit.Test;

/**
 * SQL Server on H2 in MSSQLServer mode: OFFSET/FETCH paging, sequence keys, MAX(ID)+1 keys by ISNULL,
 * MERGE, EXCEPT.
 */
public class SqlServerDialectTest extends AbstractDialectTest {

	public SqlServerDialectTest() throws Exception {
		super("jdbc:h2:mem:elmelin_sqlserver;MODE=MSSQLServer;DB_CLOSE_DELAY=-1", "sa", "",
				"CREATE TABLE DIALECT_ITEM (ID INT PRIMARY KEY, NAME VARCHAR(20), MADE DATETIME)",
				"CREATE SEQUENCE DIALECT_SEQ");
	}

	@Test
	public void itemsRunOnSqlServer() throws Exception {
		insertPageCountMergeDelete(SqlServerItem.class);
		assertEquals("10", item(SqlServerMaxItem.class, null, "m").insertSelf());
	}

	/**
	 * H2 cannot prepare a MERGE whose USING select holds bare parameters ("Unknown data type"): the
	 * statement the database gets, then its effect by update and insert.
	 */
	@Override
	void merge(Class<? extends EntityBean<?, ?, ?>> type) throws Exception {
		SQL[] merge = EntityResolve.getSQLBuilder(type).constructSQLForMergeByBean(item(type, "2", "b2"));
		assertEquals("MERGE INTO DIALECT_ITEM AS T   USING  (  SELECT   ? ID  ) AS S  ON  T.ID= S.ID WHEN MATCHED THEN "
				+ "UPDATE  SET NAME=?,MADE=? WHEN NOT MATCHED THEN INSERT   (ID,NAME,MADE) VALUES (?,?,?) ;",
				merge[0].getSQLString());
		assertArrayEquals(new Object[] { "2", "b2", MADE, "2", "b2", MADE }, merge[0].getValues());
		assertEquals(1, merge.length);
		item(type, "2", "b2").updateBySelfId();
		item(type, "9", "z").createSelf();
	}
}
