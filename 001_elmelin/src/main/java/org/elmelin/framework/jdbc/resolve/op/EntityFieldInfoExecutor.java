/*
 * Callback invoked for a field with its metadata, name and value.
 */
package org.elmelin.framework.jdbc.resolve.op;

import org.elmelin.framework.jdbc.resolve.info.EntityFieldInfo;

public interface EntityFieldInfoExecutor {
	
	
	public void execute(final EntityFieldInfo fieldInfo, final String fieldName, Object value);

}
