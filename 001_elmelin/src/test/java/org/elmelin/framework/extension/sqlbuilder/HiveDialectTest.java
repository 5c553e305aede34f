package org.elmelin.framework.extension.sqlbuilder;

import org.junit.Test;

/**
 * Hive on H2 in MySQL mode: LIMIT paging, MAX(ID)+1 keys by IFNULL, REPLACE INTO as merge, the minus
 * by outer join.
 */
public class HiveDialectTest extends AbstractDialectTest {

	public HiveDialectTest() throws Exception {
		super("jdbc:h2:mem:elmelin_hive;MODE=MySQL;DB_CLOSE_DELAY=-1", "sa", "",
				"CREATE TABLE DIALECT_ITEM (ID INT PRIMARY KEY, NAME VARCHAR(20), MADE DATETIME)");
	}

	@Test
	public void itemsRunOnHive() throws Exception {
		insertPageCountMergeDelete(HiveItem.class);
	}
}
