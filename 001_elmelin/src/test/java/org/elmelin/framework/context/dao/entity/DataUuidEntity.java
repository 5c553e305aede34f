/*
 * Maps T_DATA_UUID as an entity bean that binds its own nested Dto and Mapper as the second and
 * third type arguments, where other entities use BaseBean and EntityMapper. The key is left to a
 * generator registered as UUIDGenerator, and the two large columns are marked for lazy fetching.
 */
package org.elmelin.framework.context.dao.entity;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.elmelin.framework.bean.BaseDto;
import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.bean.EntityMapper;
import org.elmelin.framework.jdbc.annotation.TableInfo;

/**
 * T_DATA_UUID on DC$DEFAULT: a 32-character UUID key, and a BLOB and a CLOB loaded only on demand.
 */
@Entity
@Table(name = "T_DATA_UUID")
@TableInfo(dbConn = "DC$DEFAULT", dbName = "dataTest")
public class DataUuidEntity extends EntityBean<DataUuidEntity, DataUuidEntity.Dto, DataUuidEntity.Mapper> {

	private static final long serialVersionUID = 1L;

	/**
	 * With AUTO and a named generator, the key comes from whatever is registered under
	 * UUIDGenerator and is stored in a char column.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "UUIDGenerator")
	@Column(name = "ID", columnDefinition = "char")
	public String id;
	@Column(name = "NAME", columnDefinition = "varchar")
	public String name;
	@Basic(fetch = FetchType.LAZY)
	@Column(name = "DATA", columnDefinition = "blob")
	public byte[] data;
	@Basic(fetch = FetchType.LAZY)
	@Column(name = "TEXT", columnDefinition = "text")
	public String text;

	/**
	 * The Dto is typed on this entity and declares nothing but its serial version.
	 */
	public static class Dto extends BaseDto<DataUuidEntity> {
		private static final long serialVersionUID = 1L;
	}

	public interface Mapper extends EntityMapper {
	}
}
