/*
 * Empty interface that only inherits the EntityMapper contract and declares nothing of its own.
 */
package org.elmelin.framework.module.logdb.bean.mapper;

import org.elmelin.framework.bean.EntityMapper;

public interface SetuLogMapper extends EntityMapper {

}
