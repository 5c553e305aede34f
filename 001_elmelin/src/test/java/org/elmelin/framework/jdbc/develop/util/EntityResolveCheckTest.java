/*
 * Compares ToolCheckEntity, which maps ID and EXTRA, with the Derby table T_TOOL_CHECK, which has
 * ID and NAME, and checks the ALTER TABLE text that EntityResolve produces. check is given the
 * Derby connection directly. checkAll runs under a Spring context holding a
 * DriverManagerDataSource on the Derby URL, and the earlier application context is restored
 * afterwards.
 */
package org.elmelin.framework.jdbc.develop.util;

import static org.junit.Assert.assertTrue;

import org.elmelin.framework.jdbc.resolve.EntityResolve;
import org.elmelin.framework.util.SetuApplicationUtil;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * EntityResolve.check / checkAll compare an entity with its live Derby table and give the ALTER
 * TABLE lines.
 */
public class EntityResolveCheckTest {

	/**
	 * Both expected strings are kept character for character, including the double space after
	 * TABLE, because the asserts match them with contains.
	 */
	private static final String DROP_NAME = "ALTER TABLE  T_TOOL_CHECK DROP(\"NAME\");";
	private static final String ADD_EXTRA = "ALTER TABLE \"T_TOOL_CHECK\"\n\tADD ( \"EXTRA\" VARCHAR(30 BYTE) NULL);";

	@BeforeClass
	public static void register() throws Exception {
		// Registers DC$TOOLS_DERBY, the connection that ToolCheckEntity's @TableInfo names.
		ToolsDb.register(ToolsDb.DC$TOOLS_DERBY, "derby", ToolsDb.DERBY_URL);
	}

	@Test
	public void checkDropsTableColumnsTheEntityLacksAndAddsTheOthers() throws Exception {
		String alter = EntityResolve.check(ToolCheckEntity.class, ToolsDb.derby());
		assertTrue(alter, alter.contains(DROP_NAME) && alter.contains(ADD_EXTRA));
	}

	/** checkAll reads each table through the "dataSource" bean: a one-bean context here. */
	@Test
	public void checkAllReportsTheColumnMissingFromTheTable() throws Exception {
		// Creates the Derby tables here in case no earlier test in this JVM did.
		ToolsDb.derby().close();
		// Resolves the entity first, so EntityResolve already knows it when checkAll runs.
		EntityResolve.getEntityInterface(ToolCheckEntity.class);
		ApplicationContext previous = SetuApplicationUtil.getApplicationcontext();
		GenericApplicationContext context = new GenericApplicationContext();
		context.registerBean("dataSource", DriverManagerDataSource.class, ToolsDb.DERBY_URL);
		context.refresh();
		new SetuApplicationUtil().setApplicationContext(context);
		try {
			assertTrue(EntityResolve.checkAll().contains(ADD_EXTRA));
		} finally {
			// The earlier context is put back only when one existed; otherwise the test context
			// stays set.
			if (previous != null) {
				new SetuApplicationUtil().setApplicationContext(previous);
			}
		}
	}
}
