package org.elmelin.framework.component.operator;

/**
 * 执行的SQL
 */
public class SQLExecutorOperator extends AbstractOperator {
	
	//参数列表
	public Object [] args;
	
	/**
	 * Its args field hides AbstractOperator.args. Access through the base type sees the other
	 * field.
	 */
	public SQLExecutorOperator() {
		
	}
	

}
