/*
 * Reads the value that a given thread holds in one of two framework ThreadLocals, chosen by name,
 * by reflecting into Thread's threadLocals map. getThreadLocal loads the owning handler class and
 * reads its ThreadLocal field. getThreadLocalVlaue then calls the map's getEntry with that
 * ThreadLocal and reads the entry's value field. Any reflection failure is printed and yields
 * null.
 */
package org.elmelin.monitor.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SetuMonitorThreadLocalUtil {
	
	/**
	 * Each constant is both a switch key in getThreadLocal and the name of the field read from the
	 * handler class.
	 */
	public static final String localSession="localSession";
	
	public static final String threadAnalysisExecuteSqls="threadAnalysisExecuteSqls";
	
	/**
	 * 通过反射来获取指定线程ThreadLocal的值
	 * 如果想获得当前线程变量只要获得到当前线程就可以，把方法中的thread=thread.currentThread()即可
	 * @param threadLocalFieldName
	 * @param thread
	 * @return
	 */
	public static Object getThreadLocalVlaue(String threadLocalFieldName,Thread thread){
		try {
			Field threadLocalsField = Thread.class.getDeclaredField("threadLocals");
			threadLocalsField.setAccessible(true);
			
			// 获取 ThreadLocal.ThreadLocalMap
			Object threadLocalMapObject = threadLocalsField.get(thread);
			
			// 获取 ThreadLocal.ThreadLocalMap Class
			Class<?> threadLocalMapClazz = ThreadLocal.class.getDeclaredClasses()[1];
			
			// 调用 getEntry方法获取 ThreadLocal.ThreadLocalMap 的 ThreadLocal.ThreadLocalMap.Entry
			Method methodGetEntry = threadLocalMapClazz.getDeclaredMethod("getEntry",ThreadLocal.class);
			methodGetEntry.setAccessible(true);
			Object threadLocalMapEntryObject = methodGetEntry.invoke(threadLocalMapObject, 
					getThreadLocal(threadLocalFieldName));
			// No entry means the target thread holds no value for this ThreadLocal, so null is
			// returned.
			if(threadLocalMapEntryObject==null)
			    return null;
			
			// 获取 ThreadLocal.ThreadLocalMap.Entry Class
			Class<?> entryClass = threadLocalMapClazz.getDeclaredClasses()[0];

			// 获取 Entry Class 的value 变量
			Field field = entryClass.getDeclaredField("value");
			field.setAccessible(true);
			return field.get(threadLocalMapEntryObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取想要获取的ThreadLocal
	 * @param threadLocalFieldName
	 * @return
	 * @throws ClassNotFoundException
	 * @throws NoSuchFieldException
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 */
	private static Object getThreadLocal(String threadLocalFieldName)
			throws ClassNotFoundException, NoSuchFieldException, SecurityException, IllegalArgumentException,
			IllegalAccessException {
		Class<?> clazz = null;
		Field field = null;
		switch (threadLocalFieldName) {
			case localSession:
				clazz = Class.forName("org.elmelin.framework.session.thread.SessionThreadLocalHandler");
				field = clazz.getDeclaredField(threadLocalFieldName);
				field.setAccessible(true);
				// The field must be static: the Class object passed here is not a handler
				// instance, and a static read ignores it.
				return field.get(clazz);
			case threadAnalysisExecuteSqls:
				clazz = Class.forName("org.elmelin.framework.orm.thread.OrmThreadLocalHandler");
				field = clazz.getDeclaredField(threadLocalFieldName);
				field.setAccessible(true);
				return field.get(clazz);
		}
		// Any other name falls through here.
		return null;
	}

}
