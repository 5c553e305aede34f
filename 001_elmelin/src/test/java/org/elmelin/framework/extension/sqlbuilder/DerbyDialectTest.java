package org.elmelin.framework.extension.sqlbuilder;

import org.junit.Test;

/**
 * Derby embedded: OFFSET/FETCH paging, MAX(ID)+1 keys by COALESCE, EXCEPT.
 */
public class DerbyDialectTest extends AbstractDialectTest {

	public DerbyDialectTest() throws Exception {
		super("jdbc:derby:memory:elmelin_dialect;create=true", "app", "app",
				"CREATE TABLE DIALECT_ITEM (ID INT PRIMARY KEY, NAME VARCHAR(20), MADE TIMESTAMP)");
	}

	@Test
	public void itemsRunOnDerby() throws Exception {
		insertPageCountMergeDelete(DerbyItem.class);
	}
}
