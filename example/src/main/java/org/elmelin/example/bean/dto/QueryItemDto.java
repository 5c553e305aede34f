/*
 * Adds nothing to BaseDto for QueryItemEntity; all behaviour is inherited.
 */
package org.elmelin.example.bean.dto;

import org.elmelin.example.bean.entity.QueryItemEntity;
import org.elmelin.framework.bean.BaseDto;

public class QueryItemDto extends BaseDto<QueryItemEntity> {

	private static final long serialVersionUID = 1L;
}
