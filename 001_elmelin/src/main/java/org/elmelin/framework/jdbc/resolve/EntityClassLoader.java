/*
 * Class loader, parented on the loader of EntityBean, that defines classes from a concurrent map
 * of class names to bytecode. loadClass handles only names already registered in that map and
 * passes any other name to normal parent-first delegation. For a registered name, findClass
 * defines the class from the stored bytes. If no bytes are stored, it reads a .class file from the
 * classpath root, then from a sibling classes directory, then from a classpath resource, and
 * caches what it read. Bytes must be registered through a constructor, addClassBytes or
 * addClassByte before loadClass is asked for those names.
 */
package org.elmelin.framework.jdbc.resolve;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javassist.ClassPool;
import javassist.NotFoundException;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.utils.classes.ClassHelper;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

/**
 * 自定义类加载器，优先从已登记的字节码中加载类
 *
 */
public class EntityClassLoader extends ClassLoader {
	/**
	 * Keyed by binary class name with dots, as in a.b.Foo; the map is concurrent so bytes can be
	 * registered while other threads load classes.
	 */
	Map<String, byte[]> classBytes = new ConcurrentHashMap<String,byte[]>();

	/**
	 * Shared loader instance; a separately created loader defines its own distinct Class objects
	 * for the same names.
	 */
	public static EntityClassLoader instence = new EntityClassLoader();
	
	public EntityClassLoader() {
		// Using EntityBean's loader as parent lets defined classes resolve EntityBean itself, so
		// generated entities extend the same EntityBean type the framework sees.
		super(EntityBean.class.getClassLoader());
	}

	public EntityClassLoader(Map<String, byte[]> classBytes) {
		super(EntityBean.class.getClassLoader());
		this.classBytes.putAll(classBytes);
	}
	
	public EntityClassLoader(String name, byte[] classByte) {
		super(EntityBean.class.getClassLoader());
		this.classBytes.put(name, classByte);
	}

	public void addClassBytes(Map<String, byte[]> classBytes) {
		this.classBytes.putAll(classBytes);
	}
	
	public void addClassByte(String name, byte[] classByte) {
		this.classBytes.put(name, classByte);
	}
	
	@Override
	public Class<?> findClass(String name) throws ClassNotFoundException {
		byte[] b = classBytes.get(name);
		if(b == null) {
			// Base directory for file lookup; when the resource is null an empty path is used
			// instead.
			URL rootUrl = EntityClassLoader.class.getResource("/");
			String classPath = rootUrl == null ? "" : rootUrl.getPath();
			// Example: a.b.Foo becomes a/b/Foo.class relative to the base directory.
			String fileName = name.replace(".", "/") + ".class";
			File classFile = new File(classPath, fileName);
			InputStream ins = null;
			if(!classFile.exists()) {
				// Retries under the main classes directory when the base is a test-classes
				// directory.
				classPath = classPath.replace("test-classes", "classes");
				classFile = new File(classPath, fileName);
				if (!classFile.exists()) {
					// Last resort is a classpath resource; an IOException is only printed and
					// leaves ins null, so the check below then throws ClassNotFoundException for
					// the missing file.
					Resource resource = new ClassPathResource(fileName);
					try {
						ins = resource.getInputStream();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// When a file was found in either directory it is opened here; otherwise the missing
			// path is reported as ClassNotFoundException.
			if (ins == null) {
				if(classFile.exists()) {
					try {
						ins = new FileInputStream(classFile);
					} catch (FileNotFoundException e) {
						throw new ClassNotFoundException(classFile.getPath()+" 不存在");
					}
				}else {
					throw new ClassNotFoundException(classFile.getPath()+" 不存在");
				}
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buff = new byte[100];
			try {
				int rc = 0;
				// Copies the stream in 100-byte chunks until read stops returning a positive
				// count.
				while ((rc = ins.read(buff, 0, 100)) > 0) {
					bos.write(buff, 0, rc);
				}
				b = bos.toByteArray();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}finally {
				try {
					ins.close();
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			// Caches the bytes that were read, so a later lookup of the same name skips the
			// filesystem.
			classBytes.put(name, b);
		}
		// Defining the same name twice in one loader raises LinkageError; loadClass avoids this by
		// checking findLoadedClass first.
		if(b == null) {
			return super.findClass(name);
		}else {
			return defineClass(name, b, 0, b.length);
		}
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		// The per-name lock from ClassLoader stops two threads from defining the same class at the
		// same time.
		synchronized (getClassLoadingLock(name)) {
			Class<?> c = findLoadedClass(name);
			if (c == null) {
				// Unregistered names go through parent-first delegation, so a class the parent can
				// supply is never redefined here.
				if(!classBytes.containsKey(name)) {
					return super.loadClass(name, resolve);
				}else {
					c = findClass(name);
					if (c == null ) {
						throw new ClassNotFoundException(name);
					}
				}
			}
			// The class is linked only when the caller asks for it, as in the standard loadClass.
			if (resolve) {
				resolveClass(c);
			}
			return c;
		}
	}

	/**
	 * Manual check: builds a Javassist pool from a directory's class path entries, compiles an
	 * entity source to bytes, loads each compiled class through this loader, and prints the
	 * loaders and whether the result is assignable to EntityBean.
	 */
	public static void main(String[] args) throws InstantiationException, IllegalAccessException, ClassNotFoundException, NotFoundException {
		String path = "D:\\work\\sample\\sample-gateway\\sample-gateway-2.1.0-SNAPSHOT";
		List<String> list = new ArrayList<String>();
		ClassHelper.getClassPath(new File(path), list);
		ClassPool classPool = new ClassPool(true);
		for (String classPathEntry : list) {
			classPool.appendClassPath(classPathEntry);
		}
		classPool.get("org.elmelin.framework.thread.offlinetask.exception.ThreadTaskRuntimeException");
		
		Map<String, byte[]> classMap = ClassHelper.compile("TbStAsjFlwspdfMxEntity.java", 
				"package com.example.gateway.orm.fzapi.bean.entity;\n"+
						"import javax.persistence.*;\n"+
						"import org.elmelin.framework.bean.EntityBean;\n"+
						"import org.elmelin.framework.jdbc.annotation.TableInfo;\n"+
						"import org.elmelin.framework.annotation.description.SetuDescription;\n"+
						"/**\n"+
						" * \n"+
						" * @author: jdoe \n"+
						" */\n"+
						"\n"+
						"@Entity\n"+
						"@Table(name=\"api_auth_app\")\n"+
						"@TableInfo(dbConn=\"DC$GATEWAY\",dbName=\"fz_api\")\n"+
						"public class TbStAsjFlwspdfMxEntity extends EntityBean{"+
						"}\n"+
						"", path, path);
		EntityClassLoader classLoader = new EntityClassLoader();
		classLoader.addClassBytes(classMap);
		Class<?> clazz = null;
		for(String key : classMap.keySet()) {
			clazz = classLoader.loadClass(key);
		}
		
		System.out.println(EntityBean.class.getClassLoader());
		System.out.println(clazz.getClassLoader());
		
		System.out.println(EntityBean.class.isAssignableFrom(clazz));
		
		
	}
	
	
	
}
