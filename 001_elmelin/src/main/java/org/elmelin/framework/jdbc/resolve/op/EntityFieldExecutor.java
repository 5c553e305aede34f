/*
 * Callback invoked with a field name and its value.
 */
package org.elmelin.framework.jdbc.resolve.op;

public interface EntityFieldExecutor {

	public void execute(final String fieldName, Object value);
}
