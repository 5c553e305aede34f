/*
 * Checks the builder and executor that EntityResolve keeps for each DbDialect. For each type name
 * in the table it looks up the dialect, compares the builder's class directly and compares the
 * executor's superclass. BaseSqlBuilder is checked on its own through getSQLBuilder(null).
 */
package org.elmelin.framework.jdbc.resolve;

import static org.junit.Assert.assertEquals;

import org.elmelin.framework.extension.sqlbuilder.support.BaseSqlBuilder;
import org.elmelin.framework.extension.sqlbuilder.support.DerbyBuilder;
import org.elmelin.framework.extension.sqlbuilder.support.HiveBuilder;
import org.elmelin.framework.extension.sqlbuilder.support.MysqlBuilder;
import org.elmelin.framework.extension.sqlbuilder.support.OracleBuilder;
import org.elmelin.framework.extension.sqlbuilder.support.SqlServerBuilder;
import org.elmelin.framework.extension.sqlexecutor.support.DerbyExecutor;
import org.elmelin.framework.extension.sqlexecutor.support.HiveExecutor;
import org.elmelin.framework.extension.sqlexecutor.support.MysqlExecutor;
import org.elmelin.framework.extension.sqlexecutor.support.OracleExecutor;
import org.elmelin.framework.extension.sqlexecutor.support.SqlServerExecutor;
import org.elmelin.framework.jdbc.enums.DbDialect;
import org.junit.Test;

public class DialectExtensionTest {

	@Test
	public void loaderHandsEachDialectItsBuilderAndExecutor() {
		// Each row holds a type name, the expected builder class and the expected executor class;
		// supporting a new dialect means adding a row here.
		Object[][] dialects = { { "derby", DerbyBuilder.class, DerbyExecutor.class },
				{ "mysql", MysqlBuilder.class, MysqlExecutor.class },
				{ "oracle", OracleBuilder.class, OracleExecutor.class },
				{ "sqlserver", SqlServerBuilder.class, SqlServerExecutor.class },
				{ "hive", HiveBuilder.class, HiveExecutor.class } };
		for (Object[] dialect : dialects) {
			// getDbDialectByType turns the lower-case type name into the enum key that both maps
			// use.
			DbDialect key = DbDialect.getDbDialectByType((String) dialect[0]);
			assertEquals(dialect[1], EntityResolve.sqlBuilders.get(key).getClass());
			// Executors are kept as cglib subclasses of the registered class.
			assertEquals(dialect[2], EntityResolve.sqlExecutors.get(key).getClass().getSuperclass());
		}
		// "base" has no dialect: it lands under the null key that getSQLBuilder(null) reads.
		assertEquals(BaseSqlBuilder.class, EntityResolve.getSQLBuilder(null).getClass());
	}
}
