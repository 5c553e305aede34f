/*
 * Plain holder pairing a Spring Expression with type and text strings.
 */
package org.elmelin.framework.authorization.bean.impl;

import org.springframework.expression.Expression;

public class SetuExpression {

	public Expression expression;

	public String type;

	public String text;

}
