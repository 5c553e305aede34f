package org.elmelin.framework.jdbc.develop.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.ParameterizedType;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.jdbc.enums.DbDialect;
import org.elmelin.framework.jdbc.resolve.EntityClassLoader;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * AutomaticCodeGenerator reads a table through a caller's connection (Derby) and compiles the
 * entity, its DTO and mapper into class bytes that EntityClassLoader loads.
 */
public class AutomaticCodeGeneratorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void classesCompiledFromTableLoadThroughEntityClassLoader() throws Exception {
		String classPath = AbstractCodeGenerator.projectPath;
		// the generator writes into the class-path directory: a temporary one here
		AbstractCodeGenerator.projectPath = AbstractCodeGenerator.setuAllJars = folder.getRoot().getPath() + "/";
		try {
			AutomaticCodeGenerator generator = new AutomaticCodeGenerator(false, null, null, null, null, ToolsDb.DC$TOOLS_DERBY,
					ToolsDb.elmelin_tools, DbDialect.DerbyDialect, "h15");
			generator.init(false, "org.elmelin.auto", "T_TOOL_ORDER", null, null, false, null, ToolsDb.derby());
			generator.createDescribe();
			EntityClassLoader loader = new EntityClassLoader();
			loader.addClassBytes(generator.createDto());
			loader.addClassBytes(generator.createMapper(null, null));
			loader.addClassBytes(generator.createPo());
			generator.createOther();

			Class<?> entity = loader.loadClass("org.elmelin.auto.elmelintools.bean.entity.TToolOrderEntity");
			assertEquals(loader, entity.getClassLoader());
			assertTrue(EntityBean.class.isAssignableFrom(entity));
			// EntityBean<Entity, Dto, Mapper>: the DTO resolves through the same loader
			assertEquals(loader, ((Class<?>) ((ParameterizedType) entity.getGenericSuperclass()).getActualTypeArguments()[1]).getClassLoader());
			assertTrue(new File(folder.getRoot(), "org/elmelin/auto/elmelintools/action/TToolOrderAction.java").isFile());
		} finally {
			AbstractCodeGenerator.projectPath = AbstractCodeGenerator.setuAllJars = classPath;
		}
	}
}
