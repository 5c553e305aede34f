/*
 * Maps an entity onto T_TOOL_CHECK in elmelin_tools on DC$TOOLS_DERBY, for EntityResolve's
 * comparisons with the live Derby table. The nested Dto and Mapper fill EntityBean's three type
 * parameters.
 */
package org.elmelin.framework.jdbc.develop.util;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.elmelin.framework.bean.BaseDto;
import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.bean.EntityMapper;
import org.elmelin.framework.jdbc.annotation.TableInfo;

/**
 * Entity of the Derby table T_TOOL_CHECK (ID, NAME): it lacks NAME and adds EXTRA.
 */
@Entity
@Table(name = "T_TOOL_CHECK")
@TableInfo(dbConn = ToolsDb.DC$TOOLS_DERBY, dbName = ToolsDb.elmelin_tools)
public class ToolCheckEntity extends EntityBean<ToolCheckEntity, ToolCheckEntity.Dto, ToolCheckEntity.Mapper> {

	private static final long serialVersionUID = 1L;

	/**
	 * ID is declared as a non-null INTEGER to agree with the table's INT PRIMARY KEY column.
	 */
	@Id
	@Column(name = "ID", columnDefinition = "INTEGER", nullable = false)
	String id;
	/**
	 * Length 30 and VARCHAR show up in the expected ADD line as VARCHAR(30 BYTE).
	 */
	@Column(name = "EXTRA", length = 30, columnDefinition = "VARCHAR")
	String extra;

	public static class Dto extends BaseDto<ToolCheckEntity> {
		private static final long serialVersionUID = 1L;
	}

	public interface Mapper extends EntityMapper {
	}
}
