/*
 * Maps T_DATA_IDENTITY on connection DC$DEFAULT, with the key numbered by the database on insert.
 * The int columns ID and KIND are held as Strings and read back as such. The fields are public so
 * tests set and read them directly. As the tests show, null fields are left out of self-based
 * conditions and updates.
 */
package org.elmelin.framework.context.dao.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.elmelin.framework.bean.BaseDto;
import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.bean.EntityMapper;
import org.elmelin.framework.jdbc.annotation.TableInfo;

/**
 * T_DATA_IDENTITY on DC$DEFAULT: the database numbers the key (AUTO_INCREMENT).
 */
@Entity
@Table(name = "T_DATA_IDENTITY")
@TableInfo(dbConn = "DC$DEFAULT", dbName = "dataTest")
public class DataIdentityEntity extends EntityBean<DataIdentityEntity, DataIdentityEntity.Dto, DataIdentityEntity.Mapper> {

	private static final long serialVersionUID = 1L;

	/**
	 * With IDENTITY, insertSelf returns the key the database assigned, one above the previous
	 * insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID", columnDefinition = "int")
	public String id;
	@Column(name = "NAME", columnDefinition = "varchar")
	public String name;
	@Column(name = "KIND", columnDefinition = "int")
	public String kind;

	public DataIdentityEntity() {
	}

	public DataIdentityEntity(String name, String kind) {
		this.name = name;
		this.kind = kind;
	}

	/**
	 * Dto and Mapper only fill EntityBean's type parameters.
	 */
	public static class Dto extends BaseDto<DataIdentityEntity> {
		private static final long serialVersionUID = 1L;
	}

	public interface Mapper extends EntityMapper {
	}
}
