package org.elmelin.framework.extension.sqlbuilder;

import static org.junit.Assert.assertThrows;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.exception.SetuMethodNotUsedException;
import org.junit.Test;

/**
 * Derby embedded: OFFSET/FETCH paging, MAX(ID)+1 keys by COALESCE, EXCEPT; no merge.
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

	/** Derby's builder has no merge: the rows change by update and insert. */
	@Override
	void merge(Class<? extends EntityBean<?, ?, ?>> type) throws Exception {
		assertThrows(SetuMethodNotUsedException.class, () -> item(type, "2", "b2").mergeSelfById());
		item(type, "2", "b2").updateBySelfId();
		item(type, "9", "z").createSelf();
	}
}
