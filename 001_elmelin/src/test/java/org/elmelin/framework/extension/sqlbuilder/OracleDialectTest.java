package org.elmelin.framework.extension.sqlbuilder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.jdbc.core.SQL;
import org.elmelin.framework.jdbc.resolve.EntityResolve;
import org.junit.Test;

/**
 * Oracle on H2 in Oracle mode: ROWNUM paging, sequence keys, MAX(ID)+1 keys by NVL, MERGE, to_date,
 * MINUS.
 */
public class OracleDialectTest extends AbstractDialectTest {

	public OracleDialectTest() throws Exception {
		super("jdbc:h2:mem:elmelin_oracle;MODE=Oracle;DB_CLOSE_DELAY=-1", "sa", "",
				"CREATE TABLE DIALECT_ITEM (ID NUMBER(10) PRIMARY KEY, NAME VARCHAR2(20), MADE DATE)",
				"CREATE SEQUENCE DIALECT_SEQ");
	}

	@Test
	public void itemsRunOnOracle() throws Exception {
		insertPageCountMergeDelete(OracleItem.class);
		assertEquals("10", item(OracleMaxItem.class, null, "m").insertSelf());
	}

	/**
	 * H2 cannot prepare a MERGE whose USING select holds bare parameters ("Unknown data type"): the
	 * statement the database gets, then its effect by update and insert.
	 */
	@Override
	void merge(Class<? extends EntityBean<?, ?, ?>> type) throws Exception {
		SQL[] merge = EntityResolve.getSQLBuilder(type).constructSQLForMergeByBean(item(type, "2", "b2"));
		assertEquals("MERGE INTO DIALECT_ITEM TARGET   USING  (  SELECT  ?  AS ID, ?  AS NAME,"
				+ "to_date(?, 'yyyy-mm-dd hh24:mi:ss') AS MADE FROM DUAL  ) TEMP ON ( TEMP.ID= TARGET.ID )  WHEN MATCHED THEN "
				+ " UPDATE SET  TARGET.NAME= TEMP.NAME, TARGET.MADE= TEMP.MADE WHEN NOT MATCHED THEN  INSERT ( ID,NAME,MADE) "
				+ " VALUES ( TEMP.ID, TEMP.NAME, TEMP.MADE) ", merge[0].getSQLString());
		assertArrayEquals(new Object[] { "2", "b2", MADE }, merge[0].getValues());
		assertEquals(1, merge.length);
		item(type, "2", "b2").updateBySelfId();
		item(type, "9", "z").createSelf();
	}
}
