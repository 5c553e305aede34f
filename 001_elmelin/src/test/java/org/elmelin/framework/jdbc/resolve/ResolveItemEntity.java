/*
 * Maps an entity onto T_ITEM with the columns ID, NAME and KIND for the SQL builder test. The
 * builder lists each field as T_ITEM.column AS field, and the nested Dto and Mapper fill
 * EntityBean's type parameters.
 */
package org.elmelin.framework.jdbc.resolve;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.elmelin.framework.bean.BaseDto;
import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.bean.EntityMapper;
import org.elmelin.framework.jdbc.annotation.TableInfo;

/**
 * Test entity on the connection DC$RESOLVE_TEST, with its SQL file sqlfile/testdb/ResolveItemEntity.sql.xml.
 */
@Entity
@Table(name = "T_ITEM")
@TableInfo(dbConn = "DC$RESOLVE_TEST", dbName = "testdb")
public class ResolveItemEntity extends EntityBean<ResolveItemEntity, ResolveItemEntity.Dto, ResolveItemEntity.Mapper> {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "ID", columnDefinition = "int")
	Integer id;
	@Column(name = "NAME", columnDefinition = "varchar")
	String name;
	/**
	 * The fields are boxed, so unset ones stay null. Only kind is set in the test, and only KIND =
	 * ? appears among the built conditions.
	 */
	@Column(name = "KIND", columnDefinition = "int")
	Integer kind;

	public static class Dto extends BaseDto<ResolveItemEntity> {
		private static final long serialVersionUID = 1L;
	}

	public interface Mapper extends EntityMapper {
	}
}
