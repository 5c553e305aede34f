/*
 * Checks how Condition renders ConditionItems and nested Conditions into a WHERE fragment with ?
 * placeholders, and how it collects the bound values in the same left-to-right order.
 */
package org.elmelin.framework.jdbc.core;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.elmelin.framework.exception.JdbcDataErrorException;
import org.junit.Test;

public class ConditionTest {

	@Test
	public void rendersItemsAndNestedGroupWithValuesInOrder() {
		Condition or = new Condition();
		or.add(new ConditionItem("NAME", "LIKE", "a%"));
		// The first item of a group takes no connector of its own, so the nested group renders as
		// ( NAME LIKE ? OR CODE = ? ).
		or.add("OR", new ConditionItem("CODE", "=", "b"));
		Condition condition = new Condition().add(new ConditionItem("ID", "=", 1))
				.add(new ConditionItem("STATUS", "IN", new String[] { "A", "B" }));
		condition.add(or);
		// The connector is upper-cased, so "or not" renders as OR NOT.
		condition.add("or not", new ConditionItem("KIND", "<>", 2));

		String text = " AND ID = ? AND STATUS IN (?,?) AND ( NAME LIKE ? OR CODE = ? ) OR NOT KIND <> ? ";
		assertEquals(text, condition.getConditionStatement().toString());
		assertEquals(Arrays.asList(1, "A", "B", "a%", "b", 2), condition.getValueBuffered());
		// Builders render twice for MINUS.
		assertEquals(text, condition.getConditionStatement().toString());
		// A second rendering adds no values to the buffer, so it still holds exactly 6.
		assertEquals(6, condition.getValueBuffered().size());
	}

	@Test
	public void inlinesSqlAndColumnValues() {
		Condition condition = new Condition()
				.add(new ConditionItem("T", "<", new SQL(3, "SELECT MAX(T) FROM X WHERE K = ?", new Object[] { 7 }, null)))
				.add(new ConditionItem("A", "=", new Column("B")))
				.add(new ConditionItem("C", ">", new Column(new SQL(3, "D + ?", new Object[] { 1 }, null))))
				.add(new ConditionItem("K", "IN", Arrays.asList(8, 9)));

		// An SQL value is inlined in parentheses and adds its own values. A Column is inlined with
		// no placeholder. A list after IN expands to one ? per element, giving the values 7, 1, 8,
		// 9.
		assertEquals(" AND T < (SELECT MAX(T) FROM X WHERE K = ?) AND A = B AND C > (D + ?) AND K IN (?,?) ",
				condition.getConditionStatement().toString());
		assertEquals(Arrays.asList(7, 1, 8, 9), condition.getValueBuffered());
	}

	@Test(expected = JdbcDataErrorException.class)
	public void rejectsEmptyIn() {
		// An empty IN array raises JdbcDataErrorException when it is rendered.
		new Condition().add(new ConditionItem("ID", "IN", new Object[0])).getConditionStatement();
	}
}
