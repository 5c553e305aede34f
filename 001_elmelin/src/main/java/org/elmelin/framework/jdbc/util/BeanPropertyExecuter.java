package org.elmelin.framework.jdbc.util;

/**
 * 属性执行器接口
 *
 */
public interface BeanPropertyExecuter {
	/**
	 * 执行器
	 * @param variableName
	 * @param value
	 */
	void executer(String variableName, String value);
}
