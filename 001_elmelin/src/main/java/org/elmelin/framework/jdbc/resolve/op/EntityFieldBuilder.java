/*
 * Callback that sets one entity field from a value map using its field metadata; reflection access
 * errors propagate.
 */
package org.elmelin.framework.jdbc.resolve.op;

import java.util.Map;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.jdbc.resolve.info.EntityFieldInfo;

public interface EntityFieldBuilder {
	public <T extends EntityBean<?,?,?>> void build(T entity,Map<String,?> values,EntityFieldInfo fieldInfo) throws IllegalArgumentException, IllegalAccessException;
}
