/*
 * Holds one executed statement's SQL, bound parameters, database type, timing, row counts and
 * error, together with the enclosing transaction bean and its nesting flag. dealSQLBean renders
 * the SQL with its parameters inlined as a single line for printing.
 */
package org.elmelin.framework.jdbc.datasource.druid.filter;

import com.alibaba.druid.DbType;
import com.alibaba.druid.proxy.jdbc.JdbcParameter;
import com.alibaba.druid.sql.SQLUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.elmelin.framework.jdbc.transaction.SetuTransactionBean;

/**
 * SETU的SQL打印日志对象
 *
 */
public class SetuDruidSqlLogBean {

	public String dbType;// 数据库类型

	public Map<Integer, JdbcParameter> parameters;

	public String sqlString;

	public long startTime;

	public long endTime;

	public int[] lines;

	public int nestingFlag;

	public Throwable throwable;

	public SetuTransactionBean setuTransactionBean;

	public SetuDruidSqlLogBean(String sqlString, Map<Integer, JdbcParameter> parameters, String dbType,
			SetuTransactionBean setuTransactionBean) {
		this.sqlString = sqlString;
		this.parameters = parameters;
		this.dbType = dbType;
		// Timing starts at construction; without a transaction bean nestingFlag stays 0 and the
		// bean field stays null.
		this.startTime = System.currentTimeMillis();
		if (setuTransactionBean != null) {
			this.nestingFlag = setuTransactionBean.nestingFlag;
			this.setuTransactionBean = setuTransactionBean;
		}
	}

	public String getSqlString() {
		return sqlString;
	}

	public void setSqlString(String sqlString) {
		this.sqlString = sqlString;
	}

	public String dealSQLBean() {
		// Parameters are looked up by Integer keys 0 to size-1, so the map must be keyed densely
		// from zero; byte arrays print as the text byte[] rather than their contents.
		int parametersSize = parameters.size();
		List<Object> parameterList = new ArrayList<>(parametersSize);
		for (int i = 0; i < parametersSize; ++i) {
			JdbcParameter jdbcParam = parameters.get(i);
			Object obj = jdbcParam.getValue();
			if (obj instanceof byte[])
				parameterList.add("byte[]");
			else
				parameterList.add(obj);
		}
		try {
			// The formatted output is flattened: outside single quotes a run of spaces becomes
			// one, and each newline or tab becomes a space, while spaces inside quotes are kept,
			// so "a   b" becomes "a b" but "'x  y'" is unchanged.
			String formattedSql = SQLUtils.format(sqlString, DbType.of(dbType), parameterList);
			boolean isBlank = false;
			boolean isQuote = false;
			StringBuilder builder = new StringBuilder();
			for (char c : formattedSql.trim().toCharArray()) {
				if (c == ' ') {
					if (isQuote) {
						builder.append(c);
					} else {
						if (!isBlank) {
							isBlank = true;
							builder.append(c);
						}
					}
				} else {
					if (c == '\n') {
						builder.append(" ");
					} else if (c == '\t') {
						builder.append(" ");
					} else {
						// Each apostrophe flips the quote state, so an escaped '' flips twice and
						// leaves it as it was.
						if (c == '\'') {
							if (!isQuote) {
								isQuote = true;
								isBlank = false;
							} else {
								isQuote = false;
							}
						}
						builder.append(c);
						isBlank = false;
					}
				}
			}
			return builder.toString();
		} catch (Exception e) {
			// If formatting throws, each ? is replaced left to right by its value in single
			// quotes, and quoteReplacement keeps any $ or \ in a value literal; "id = ?" with 5
			// becomes "id = '5'".
			String sql = sqlString;
			for (Object obj : parameterList)
				sql = sql.replaceFirst("\\?", Matcher.quoteReplacement("'" + String.valueOf(obj) + "'"));
			return sql;
		}
	}

}
