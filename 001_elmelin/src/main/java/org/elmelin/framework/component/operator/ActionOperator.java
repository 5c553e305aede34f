/*
 * Operator record for an action call, adding nothing to the base.
 */
package org.elmelin.framework.component.operator;

public class ActionOperator extends AbstractOperator{
	
	
	public ActionOperator() {
		
	}

}
