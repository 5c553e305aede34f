/*
 * Maps a table of the default connection with an id and a name, plus the empty nested Dto and
 * Mapper that fill EntityBean's type parameters.
 */
package org.elmelin.example.bean.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.elmelin.framework.bean.BaseDto;
import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.bean.EntityMapper;
import org.elmelin.framework.jdbc.annotation.TableInfo;

/**
 * 标签，表 EXAMPLE_DATA_TAG：主键不由数据库生成，插入时取 MAX(ID)+1
 */
@Entity
@Table(name = "EXAMPLE_DATA_TAG")
@TableInfo(dbConn = "DC$DEFAULT", dbName = "defaultDb")
public class DataTagEntity extends EntityBean<DataTagEntity, DataTagEntity.Dto, DataTagEntity.Mapper> {

	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "ID", nullable = false, columnDefinition = "int")
	private String id;
	@Column(name = "NAME", length = 50, columnDefinition = "varchar")
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Empty, but needed to fill EntityBean's DTO type parameter.
	 */
	public static class Dto extends BaseDto<DataTagEntity> {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * Empty, but needed to fill EntityBean's mapper type parameter.
	 */
	public interface Mapper extends EntityMapper {
	}
}
