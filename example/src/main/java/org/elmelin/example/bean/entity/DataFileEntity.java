/*
 * Maps one table of the default connection to a bean with an id, a name and binary data. Its
 * nested Dto and Mapper fill EntityBean's type parameters, so the entity carries its own DTO and
 * mapper types.
 */
package org.elmelin.example.bean.entity;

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
 * 文件，表 EXAMPLE_DATA_FILE：32 位 UUID 主键，内容为只在需要时读取的 BLOB
 */
@Entity
@Table(name = "EXAMPLE_DATA_FILE")
@TableInfo(dbConn = "DC$DEFAULT", dbName = "defaultDb")
public class DataFileEntity extends EntityBean<DataFileEntity, DataFileEntity.Dto, DataFileEntity.Mapper> {

	private static final long serialVersionUID = 1L;

	/**
	 * The value comes from the generator named UUIDGenerator rather than from the database.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "UUIDGenerator")
	@Column(name = "ID", nullable = false, columnDefinition = "char")
	private String id;
	@Column(name = "NAME", length = 100, columnDefinition = "varchar")
	private String name;
	/**
	 * LAZY is only a hint to the JPA provider, so the bytes may still be read with the row.
	 */
	@Basic(fetch = FetchType.LAZY)
	@Column(name = "DATA", columnDefinition = "blob")
	private byte[] data;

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

	public byte[] getData() {
		return data;
	}

	/**
	 * The array is stored as given and returned as is, so caller and entity share it.
	 */
	public void setData(byte[] data) {
		this.data = data;
	}

	/**
	 * Empty, but needed to fill EntityBean's DTO type parameter.
	 */
	public static class Dto extends BaseDto<DataFileEntity> {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * Empty, but needed to fill EntityBean's mapper type parameter; this entity declares no
	 * queries of its own.
	 */
	public interface Mapper extends EntityMapper {
	}
}
