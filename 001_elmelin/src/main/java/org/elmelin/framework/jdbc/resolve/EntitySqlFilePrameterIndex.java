/*
 * Mutable int wrapper that lets callers share and update one index by reference.
 */
package org.elmelin.framework.jdbc.resolve;

public class EntitySqlFilePrameterIndex {
	
	public int index;

}
