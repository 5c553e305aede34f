/*
 * Maps T_DATA_MAX on connection DC$DEFAULT with the same three columns as the identity entity,
 * with the key held as a String.
 */
package org.elmelin.framework.context.dao.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.elmelin.framework.bean.BaseDto;
import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.bean.EntityMapper;
import org.elmelin.framework.jdbc.annotation.TableInfo;

/**
 * T_DATA_MAX on DC$DEFAULT: no generated value, so the key is MAX(ID)+1.
 */
@Entity
@Table(name = "T_DATA_MAX")
@TableInfo(dbConn = "DC$DEFAULT", dbName = "dataTest")
public class DataMaxEntity extends EntityBean<DataMaxEntity, DataMaxEntity.Dto, DataMaxEntity.Mapper> {

	private static final long serialVersionUID = 1L;

	/**
	 * With no generated-value strategy, insertSelf takes MAX(ID)+1: after a row with ID 41 it
	 * returns "42", then "43".
	 */
	@Id
	@Column(name = "ID", columnDefinition = "int")
	public String id;
	@Column(name = "NAME", columnDefinition = "varchar")
	public String name;
	@Column(name = "KIND", columnDefinition = "int")
	public String kind;

	public DataMaxEntity() {
	}

	public DataMaxEntity(String name, String kind) {
		this.name = name;
		this.kind = kind;
	}

	/**
	 * Dto and Mapper only fill EntityBean's type parameters.
	 */
	public static class Dto extends BaseDto<DataMaxEntity> {
		private static final long serialVersionUID = 1L;
	}

	public interface Mapper extends EntityMapper {
	}
}
