package org.elmelin.framework.jdbc.runtime.util;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;

import javassist.CtMethod;

/**
 * 获取方法参数名. Names are stored only for classes compiled with javac -parameters; a name
 * that is not stored is null.
 */
public class JavassistUtil {

	public static String[] getMethodParamNames(Method method) {
		Parameter[] parameters = method.getParameters();
		String[] names = new String[parameters.length];
		for (int i = 0; i < parameters.length; i++) {
			names[i] = parameters[i].isNamePresent() ? parameters[i].getName() : null;
		}
		return names;
	}

	/**
	 * The first method of clazz named methodName.
	 */
	public static String[] getMethodParamNames(Class<?> clazz, String methodName) throws NoSuchMethodException {
		for (Method method : clazz.getMethods()) {
			if (method.getName().equals(methodName)) {
				return getMethodParamNames(method);
			}
		}
		throw new NoSuchMethodException(clazz.getName() + "." + methodName);
	}

	/**
	 * ctMethod and method describe the same method; the names come from method.
	 */
	public static String[] getMethodParamNames(CtMethod ctMethod, Method method) {
		return getMethodParamNames(method);
	}
}
