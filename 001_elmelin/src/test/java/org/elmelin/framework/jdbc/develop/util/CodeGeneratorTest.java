/*
 * Runs CodeGenerator end to end on the T_TOOL_ORDER table, once in MariaDB and once in Derby,
 * writing into a temporary project root. generate drives the generator in a fixed order: init,
 * check, describe, entity sources, then the remaining files. compileAndResolve checks the XML
 * files and compiles every generated source against the test class path. It then registers the
 * connection name and loads the entity through a URLClassLoader so EntityResolve can read its
 * table and columns. A third test maps column type names to Java types without touching any
 * database.
 */
package org.elmelin.framework.jdbc.develop.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.elmelin.framework.jdbc.enums.DbDialect;
import org.elmelin.framework.jdbc.resolve.EntityResolve;
import org.elmelin.framework.jdbc.resolve.info.EntityInfo;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * CodeGenerator writes, from a MariaDB table (needs the server of .ci/run) and from a Derby table,
 * sources that compile against the framework and an entity EntityResolve resolves.
 */
public class CodeGeneratorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void mariaDbTableGivesSourcesThatCompile() throws Exception {
		// Opening and closing a connection makes ToolsDb create its tables before the generator
		// reads them.
		ToolsDb.mariaDb().close();
		File root = folder.newFolder();
		generate(new CodeGenerator(root.getPath(), false, "127.0.0.1", "3306", ToolsDb.USER, ToolsDb.USER, ToolsDb.DC$TOOLS,
				ToolsDb.elmelin_tools, ToolsDb.class, DbDialect.MySQLDialect, "h15"));
		compileAndResolve(root, ToolsDb.DC$TOOLS, "mysql", ToolsDb.MARIADB_URL);
	}

	@Test
	public void derbyTableGivesSourcesThatCompile() throws Exception {
		ToolsDb.derby().close();
		File root = folder.newFolder();
		generate(new CodeGenerator(root.getPath(), false, ToolsDb.DERBY_URL, null, null, ToolsDb.DC$TOOLS_DERBY,
				ToolsDb.elmelin_tools, ToolsDb.class, DbDialect.DerbyDialect, "h15"));
		compileAndResolve(root, ToolsDb.DC$TOOLS_DERBY, "derby", ToolsDb.DERBY_URL);
	}

	/** Types that threw IllegalAccessError before: SQL Server, Oracle, Derby and MySQL names. */
	@Test
	public void commonColumnTypesMapToJavaTypes() {
		// Each pair is a column type name and the Java type getJavaType must return. The type name
		// is also the assertion message, so a failure names the type that mapped wrongly.
		String[][] types = { { "NVARCHAR2", "String" }, { "uniqueidentifier", "String" }, { "NUMERIC", "Float" },
				{ "REAL", "Float" }, { "TIME", "Date" }, { "mediumint", "Integer" }, { "year", "Integer" } };
		for (String[] type : types) {
			TableColumn column = new TableColumn();
			column.setType(type[0]);
			assertEquals(type[0], type[1], AbstractCodeGenerator.getJavaType(column));
		}
	}

	private static void generate(CodeGenerator generator) throws Exception {
		// The package org.elmelin.gen, the name TOOL_ORDER and the database elmelin_tools decide
		// the class names. For example, the entity comes out as
		// org.elmelin.gen.elmelintools.bean.entity.ToolOrderEntity, the name compileAndResolve
		// loads.
		generator.init(false, "org.elmelin.gen", "TOOL_ORDER", "T_TOOL_ORDER", null, false);
		generator.check();
		generator.createDescribe();
		generator.createPo();
		generator.createOther();
	}

	private static void compileAndResolve(File root, String dbConn, String dbType, String url) throws Exception {
		// The SQL and describe XML go under src/main/resources, in a folder named after the
		// database, elmelin_tools.
		assertTrue(new File(root, "src/main/resources/sqlfile/elmelin_tools/ToolOrderEntity.sql.xml").isFile());
		assertTrue(new File(root, "src/main/resources/describe/elmelin_tools/ToolOrderEntity.describe.xml").isFile());
		List<String> args = new ArrayList<String>();
		try (Stream<Path> files = Files.walk(root.toPath())) {
			args.addAll(files.map(Path::toString).filter(f -> f.endsWith(".java")).collect(Collectors.toList()));
		}
		assertEquals(6, args.size()); // entity, DTO, mapper, action, service, service implementation
		File classes = new File(root, "classes");
		classes.mkdir();
		// The javac options go in front of the file names. -d puts the classes in root/classes,
		// and -cp lets the generated code see the framework through this test's class path. run
		// returns 0 only when every file compiles.
		args.addAll(0, List.of("-d", classes.getPath(), "-cp", System.getProperty("java.class.path")));
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));

		// EntityResolve needs a pool registered under the entity's connection name before it can
		// resolve the class.
		ToolsDb.register(dbConn, dbType, url);
		// The loader sees the compiled classes and the resources folder holding the sql.xml and
		// describe.xml files. It delegates to this test's loader for the framework, and closing it
		// releases the files it opened.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL(),
				new File(root, "src/main/resources/").toURI().toURL() }, CodeGeneratorTest.class.getClassLoader())) {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			EntityInfo info = EntityResolve.getEntityInterface((Class) loader.loadClass("org.elmelin.gen.elmelintools.bean.entity.ToolOrderEntity"));
			assertEquals("T_TOOL_ORDER", info.table.tableName);
			// Five entries, one for each table column: ID, ITEM_NAME, PRICE, CREATED and NOTE.
			assertEquals(5, info.columnMap.size());
		}
	}
}
