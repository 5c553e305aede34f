/*
 * Operator record for a service call, adding nothing to the base.
 */
package org.elmelin.framework.component.operator;

public class ServiceOperator extends AbstractOperator {
	
	public ServiceOperator() {
		
	}
}
