/*
 * Operator record for an executed SQL call, adding nothing to the base.
 */
package org.elmelin.framework.component.operator;

/**
 * 执行的SQL
 */
public class SQLExecutorOperator extends AbstractOperator {
	
	public SQLExecutorOperator() {
		
	}
	

}
