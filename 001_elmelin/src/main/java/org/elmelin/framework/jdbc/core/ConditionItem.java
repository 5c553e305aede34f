package org.elmelin.framework.jdbc.core;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;

import org.elmelin.framework.exception.JdbcDataErrorException;
import org.elmelin.framework.exception.OrmSetuErrorCode;

/**
 * One predicate carrying its value, the bound twin of PreCmpiledStatementItem. A plain value
 * gives "name op ? ", an array or Collection gives "name op (?,?,?) " with each element bound, an
 * SQL, or a Column made from one, is inlined as "name op (text) " with its values bound, and a
 * simple Column gives "name op COLUMN ".
 */
public class ConditionItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String operator;

	private Object value;

	public ConditionItem(String name, String operator, Object value) {
		this.name = name;
		this.operator = operator;
		this.value = value;
	}

	/**
	 * Appends the text to whereStr and the bound values, in placeholder order, to values.
	 */
	void build(StringBuilder whereStr, List<Object> values) {
		whereStr.append(name).append(" ").append(operator).append(" ");
		if (value instanceof Column && ((Column) value).isSimpleColumn()) {
			whereStr.append(((Column) value).getColumnName()).append(" ");
		} else if (value instanceof SQL || value instanceof Column) {
			SQL sql = value instanceof SQL ? (SQL) value : ((Column) value).getColumn(null);
			whereStr.append("(").append(sql.getSQLString()).append(") ");
			values.addAll(sql.getValueBuffered());
		} else if (value != null && (value.getClass().isArray() || value instanceof Collection)) {
			Object[] objects = value instanceof Collection ? ((Collection<?>) value).toArray() : null;
			int valueNum = objects != null ? objects.length : Array.getLength(value);
			// An IN list with no values can't be rendered, so it is rejected.
			if (valueNum == 0) {
				throw new JdbcDataErrorException(
						OrmSetuErrorCode.JDBC_CONDITION_ITEM_IN_LOGICOPERATOR_VALUESNUM_IS_ZERO);
			}
			whereStr.append("(");
			for (int i = 0; i < valueNum; i++) {
				whereStr.append(i == 0 ? "?" : ",?");
				values.add(objects != null ? objects[i] : Array.get(value, i));
			}
			whereStr.append(") ");
		} else {
			whereStr.append("? ");
			values.add(value);
		}
	}

}
