/*
 * Adds nothing to BaseDto for QueryPartEntity; all behaviour is inherited.
 */
package org.elmelin.example.bean.dto;

import org.elmelin.example.bean.entity.QueryPartEntity;
import org.elmelin.framework.bean.BaseDto;

public class QueryPartDto extends BaseDto<QueryPartEntity> {

	private static final long serialVersionUID = 1L;
}
