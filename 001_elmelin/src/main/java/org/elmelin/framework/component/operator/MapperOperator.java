/*
 * Operator record for a mapper call, adding nothing to the base.
 */
package org.elmelin.framework.component.operator;

public class MapperOperator extends AbstractOperator {
	
}
