/*
 * Compiles Java source in memory and loads the result through a class loader that defines classes
 * only from the returned bytes. The second case checks that a syntax error surfaces as
 * ClassRunTimeException.
 */
package org.elmelin.framework.utils.classes;

import static org.junit.Assert.assertEquals;

import java.util.Map;
import java.util.function.Supplier;

import org.elmelin.framework.exception.ClassRunTimeException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClassHelperTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void compilesSourceToBytesByBinaryName() throws Exception {
		String dir = folder.getRoot().getPath();
		// The map is keyed by binary name. The source calls CommonUtil, so compiling needs the
		// framework classes on the classpath.
		final Map<String, byte[]> classes = ClassHelper.compile("Hello.java",
				"package a.b; public class Hello implements java.util.function.Supplier<String> {"
						+ " public String get() { return org.elmelin.framework.utils.CommonUtil.isNull(null) + new Inner().toString(); }"
						+ " static class Inner { public String toString() { return \"hi\"; } } }",
				dir, dir);
		// Parent-first loading leaves only a.b.Hello and its nested class to this findClass; a
		// name missing from the map fails as not found.
		ClassLoader loader = new ClassLoader(getClass().getClassLoader()) {
			@Override
			protected Class<?> findClass(String name) throws ClassNotFoundException {
				byte[] bytes = classes.get(name);
				if (bytes == null) {
					throw new ClassNotFoundException(name);
				}
				return defineClass(name, bytes, 0, bytes.length);
			}
		};
		// Two entries: Hello and the nested Hello$Inner, each compiled to its own class.
		assertEquals(2, classes.size());
		Object hello = loader.loadClass("a.b.Hello").getDeclaredConstructor().newInstance();
		// isNull(null) gives true, and "true" joined with Inner's "hi" gives "truehi".
		assertEquals("truehi", ((Supplier<?>) hello).get());
	}

	@Test(expected = ClassRunTimeException.class)
	public void badSourceThrows() {
		String dir = folder.getRoot().getPath();
		ClassHelper.compile("Bad.java", "public class Bad { int x = ; }", dir, dir);
	}
}
