package org.elmelin.framework.jdbc.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * SQL text, held as a String or a StringBuilder, with its bound values in placeholder order.
 * type: 1 column fragment, 2 update/delete/merge, 3 select/count, 5 and 6 callable, 7 insert.
 */
public class SQLBean implements Serializable {

	private static final long serialVersionUID = 1L;

	protected int type;

	protected String sql;

	protected StringBuilder sqlBuff;

	protected List<Object> values = new ArrayList<Object>();

	public int getType() {
		return type;
	}

	/**
	 * The String text when set, else the StringBuilder's.
	 */
	public String getSQLString() {
		return sql != null ? sql : sqlBuff.toString();
	}

	/**
	 * The StringBuilder text; a String-built SQL is wrapped in a new one.
	 */
	public StringBuilder getSQLStatement() {
		return sqlBuff != null ? sqlBuff : new StringBuilder(sql);
	}

	public boolean isStringBuilderType() {
		return sqlBuff != null;
	}

	/**
	 * The live list of values; callers append to it.
	 */
	public List<Object> getValueBuffered() {
		return values;
	}

	public Object[] getValues() {
		return values.toArray();
	}

}
