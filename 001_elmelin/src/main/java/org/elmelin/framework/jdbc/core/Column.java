package org.elmelin.framework.jdbc.core;

import java.io.Serializable;

/**
 * A column, or a whole select list, for select lists, updates and comparisons. A simple column is
 * written verbatim; a column given as an SQL is an expression whose text and values are merged
 * into the statement.
 */
public class Column implements Serializable {

	private static final long serialVersionUID = 1L;

	public String columnName;

	/**
	 * A DB column name that a select list aliases to its field name.
	 */
	public boolean isFieldName = true;

	/**
	 * Set for a ready select list, which is not aliased again.
	 */
	public boolean lazyLoad;

	private SQL column;

	public Column(String columnName) {
		this.columnName = columnName;
	}

	public Column(String columnName, boolean lazyLoad) {
		this.columnName = columnName;
		this.lazyLoad = lazyLoad;
	}

	public Column(SQL column) {
		this.column = column;
	}

	public String getColumnName() {
		return columnName;
	}

	public boolean isSimpleColumn() {
		return column == null;
	}

	public <T> SQL getColumn(Class<T> entityClazz) {
		return column;
	}

}
