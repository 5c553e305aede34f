/*
 * Marker interface that inherits everything from EntityMapper and adds no members.
 */
package org.elmelin.framework.thread.offlinetask.defaultdb.bean.mapper;

import org.elmelin.framework.bean.EntityMapper;

public interface SetuOfflineTaskMapper extends EntityMapper {

}
