/*
 * Inlines parameters into SQL text: outside single quotes each ? becomes the next value, quoted
 * with any quote inside it doubled, or NULL for null, and runs of spaces collapse to one; text
 * inside quotes is copied as it is.
 */
package org.elmelin.framework.utils;

import java.util.List;

public class SqlHelper {

	/**
	 * 解析sql语句 match the jdbc executer
	 * 
	 * @param sql
	 * @param values 依次替换sql中引号外的"?"的值
	 * @return
	 */
	public static String dealSqlString(String sql, List<Object> values) {
		boolean isBlank = false;
		boolean isQuote = false;
		int index = 0;
		StringBuilder builder = new StringBuilder();
		for (char c : sql.trim().toCharArray()) {
			if (c == ' ') {
				if (isQuote) {
					builder.append(c);
				} else if (!isBlank) {
					isBlank = true;
					builder.append(c);
				}
			} else {
				if (c == '\'') {
					if (!isQuote) {
						isQuote = true;
						isBlank = false;
					} else {
						isQuote = false;
					}
				}
				if (c == '?' && !isQuote) {
					// values needs at least as many entries as there are unquoted ? marks, or get
					// throws IndexOutOfBoundsException.
					Object value = values.get(index++);
					if (value == null) {
						builder.append("NULL");
					} else {
						builder.append("'")
								.append(String.valueOf(value)
										.replace("'", "''")).append("'");
					}
				} else {
					builder.append(c);
				}
				isBlank = false;
			}
		}
		return builder.toString();
	}
}
