/*
 * Callback contract that receives a source entity and its mapped counterpart.
 */
package org.elmelin.framework.jdbc.resolve;

import org.elmelin.framework.bean.EntityBean;

public interface EntityMappedFilter {

	void doFilter(EntityBean<?, ?, ?> sourceEntity, EntityBean<?, ?, ?> mappedEntity);

}
