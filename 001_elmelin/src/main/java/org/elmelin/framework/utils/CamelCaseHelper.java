package org.elmelin.framework.utils;

import org.springframework.jdbc.support.JdbcUtils;

public class CamelCaseHelper {

	/**
	 * 下划线转驼峰: "USER_NAME" or "user_name" gives "userName".
	 */
	public static String toCamelCase(String name) {
		return JdbcUtils.convertUnderscoreNameToPropertyName(name);
	}

	/**
	 * 驼峰转下划线: "userName" gives "USER_NAME". An upper-case letter gets a "_" only after a
	 * lower-case letter or digit, so "USER" stays "USER".
	 */
	public static String toUnderlineName(String name) {
		StringBuilder builder = new StringBuilder();
		char last = 0;
		for (char c : name.toCharArray()) {
			if (Character.isUpperCase(c) && (Character.isLowerCase(last) || Character.isDigit(last))) {
				builder.append('_');
			}
			builder.append(Character.toUpperCase(c));
			last = c;
		}
		return builder.toString();
	}
}
