/*
 * Adds nothing to BaseDto for SessionAuditEntity; all behaviour is inherited.
 */
package org.elmelin.example.bean.dto;

import org.elmelin.example.bean.entity.SessionAuditEntity;
import org.elmelin.framework.bean.BaseDto;

public class SessionAuditDto extends BaseDto<SessionAuditEntity> {

	private static final long serialVersionUID = 1L;
}
