package org.elmelin.framework.utils.classes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.tools.DiagnosticCollector;
import javax.tools.FileObject;
import javax.tools.ForwardingJavaFileManager;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileManager;
import javax.tools.JavaFileObject;
import javax.tools.JavaFileObject.Kind;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import org.elmelin.framework.exception.ClassRunTimeException;

/**
 * 运行期编译源码
 */
public class ClassHelper {

	/**
	 * Compiles one source file in memory with the JDK compiler (a JRE has none).
	 * 
	 * @param javaFileName file name matching the public class, e.g. "UserEntity.java"
	 * @param source       the source text
	 * @param classPath    a directory: it, its "classes" directories and its jars join the class
	 *                     path of this JVM
	 * @param baseDir      one more class path entry
	 * @return binary class name, e.g. "a.b.UserEntity", to class bytes, inner classes included
	 * @throws ClassRunTimeException with the compiler messages when compilation fails
	 */
	public static Map<String, byte[]> compile(String javaFileName, final String source, String classPath, String baseDir) {
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		final Map<String, ByteArrayOutputStream> outputs = new HashMap<String, ByteArrayOutputStream>();
		JavaFileManager fileManager = new ForwardingJavaFileManager<JavaFileManager>(compiler.getStandardFileManager(null, null, null)) {
			@Override
			public JavaFileObject getJavaFileForOutput(Location location, final String className, Kind kind, FileObject sibling) {
				return new SimpleJavaFileObject(URI.create("mem:///" + className.replace('.', '/') + kind.extension), kind) {
					@Override
					public OutputStream openOutputStream() {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						outputs.put(className, out);
						return out;
					}
				};
			}
		};
		JavaFileObject sourceFile = new SimpleJavaFileObject(URI.create("string:///" + javaFileName), Kind.SOURCE) {
			@Override
			public CharSequence getCharContent(boolean ignoreEncodingErrors) {
				return source;
			}
		};
		List<String> paths = new ArrayList<String>();
		paths.add(System.getProperty("java.class.path"));
		paths.add(classPath);
		paths.add(baseDir);
		getClassPath(new File(classPath), paths);
		DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<JavaFileObject>();
		List<String> options = new ArrayList<String>();
		options.add("-classpath");
		options.add(String.join(File.pathSeparator, paths));
		boolean success;
		try {
			success = compiler.getTask(null, fileManager, diagnostics, options, null, Collections.singletonList(sourceFile)).call();
		} finally {
			try {
				fileManager.close();
			} catch (IOException e) {
				// the compiled classes are already held in memory
			}
		}
		if (!success) {
			throw new ClassRunTimeException(javaFileName + " 编译失败: " + diagnostics.getDiagnostics());
		}
		Map<String, byte[]> classes = new HashMap<String, byte[]>();
		for (Map.Entry<String, ByteArrayOutputStream> entry : outputs.entrySet()) {
			classes.put(entry.getKey(), entry.getValue().toByteArray());
		}
		return classes;
	}

	/**
	 * Adds to list every jar under dir and every directory named "classes" under it, whose
	 * contents are not searched.
	 */
	public static void getClassPath(File dir, List<String> list) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				if (file.getName().equals("classes")) {
					list.add(file.getPath());
				} else {
					getClassPath(file, list);
				}
			} else if (file.getName().endsWith(".jar")) {
				list.add(file.getPath());
			}
		}
	}
}
