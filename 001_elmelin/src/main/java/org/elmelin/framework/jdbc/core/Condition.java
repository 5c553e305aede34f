package org.elmelin.framework.jdbc.core;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.jdbc.resolve.EntityResolve;
import org.elmelin.framework.jdbc.resolve.info.EntityFieldInfo;
import org.elmelin.framework.jdbc.resolve.op.EntityFieldInfoExecutor;

/**
 * The WHERE conditions that follow " WHERE 1=1 ", with their bound values. Each entry is an
 * Object[] of a logic operator and either an item or a nested condition. Top-level text keeps the
 * leading operator, " AND ID = ? AND XT_STATUS <> ? "; a nested group renders as
 * "AND ( ... ) " with its own first operator dropped, as in PreCmpiledStatement.
 */
public class Condition implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String AND = "AND";

	private List<Object> conditions = new ArrayList<Object>();

	public Condition add(ConditionItem item) {
		add(AND, item);
		return this;
	}

	public void add(String logicOperator, ConditionItem item) {
		conditions.add(new Object[] { logicOperator.trim().toUpperCase(), item });
	}

	public void add(Condition condition) {
		add(AND, condition);
	}

	public void add(String logicOperator, Condition condition) {
		conditions.add(new Object[] { logicOperator.trim().toUpperCase(), condition });
	}

	public void add(EntityBean<?, ?, ?> conditionBean) {
		add(AND, conditionBean);
	}

	/**
	 * The bean's non-null mapped fields, as "column = ?" joined by AND, become one nested group.
	 */
	public void add(String logicOperator, EntityBean<?, ?, ?> conditionBean) {
		Condition condition = new Condition();
		condition.add(conditionBean, true);
		add(logicOperator, condition);
	}

	/**
	 * With isItem each non-null mapped field of the bean is added as its own "column = ?" item;
	 * otherwise they are added as one nested group. The values are read now.
	 */
	public void add(EntityBean<?, ?, ?> conditionBean, boolean isItem) {
		if (!isItem) {
			add(AND, conditionBean);
			return;
		}
		EntityResolve.entityFieldInfoExecutor(conditionBean, new EntityFieldInfoExecutor() {
			@Override
			public void execute(EntityFieldInfo entityFieldInfo, String fieldName, Object value) {
				if (value != null) {
					add(new ConditionItem(fieldName, "=", value));
				}
			}
		});
	}

	public int size() {
		return conditions.size();
	}

	public boolean isEmpty() {
		return conditions.isEmpty();
	}

	public List<Object> getConditions() {
		return conditions;
	}

	/**
	 * Copies the list, so later additions here do not reach the given one.
	 */
	public void setConditions(List<Object> conditions) {
		this.conditions = new ArrayList<Object>(conditions);
	}

	/**
	 * Renders anew on each call.
	 */
	public StringBuilder getConditionStatement() {
		StringBuilder whereStr = new StringBuilder(" ");
		build(whereStr, new ArrayList<Object>(), false);
		return whereStr;
	}

	/**
	 * A new list of the bound values, in the order of the placeholders of getConditionStatement.
	 */
	public List<Object> getValueBuffered() {
		List<Object> values = new ArrayList<Object>();
		build(new StringBuilder(), values, false);
		return values;
	}

	private void build(StringBuilder whereStr, List<Object> values, boolean isNested) {
		int start = whereStr.length();
		for (Object condition : conditions) {
			Object[] condiItem = (Object[]) condition;
			String logicOperator = (String) condiItem[0];
			int length = whereStr.length();
			// The first entry of a nested group drops its operator; a NOT operator keeps NOT.
			if (isNested && length == start) {
				logicOperator = logicOperator.endsWith("NOT") ? "NOT " : "";
			} else {
				logicOperator += " ";
			}
			if (condiItem[1] instanceof ConditionItem) {
				whereStr.append(logicOperator);
				((ConditionItem) condiItem[1]).build(whereStr, values);
			} else {
				whereStr.append(logicOperator).append("( ");
				int subStart = whereStr.length();
				((Condition) condiItem[1]).build(whereStr, values, true);
				// An empty nested group adds no text.
				if (whereStr.length() == subStart) {
					whereStr.setLength(length);
				} else {
					whereStr.append(") ");
				}
			}
		}
	}

}
