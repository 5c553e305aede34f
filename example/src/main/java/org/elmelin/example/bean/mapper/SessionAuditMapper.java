package org.elmelin.example.bean.mapper;

import org.elmelin.framework.bean.EntityMapper;

/**
 * No SQL of its own (sqlfile/defaultDb/SessionAuditEntity.sql.xml is empty): BaseDao's insert,
 * update and read by id.
 */
public interface SessionAuditMapper extends EntityMapper {

}
