/*
 * Maps the T_DATA_MAX table as an entity bean whose ID key comes from a database sequence, with
 * BaseBean and EntityMapper as its plain type arguments.
 */
package org.elmelin.framework.context.dao.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

import org.elmelin.framework.bean.BaseBean;
import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.bean.EntityMapper;
import org.elmelin.framework.jdbc.annotation.TableInfo;

/**
 * T_DATA_MAX on DC$DEFAULT again, its key from the MariaDB sequence S_DATA.
 */
@Entity
@Table(name = "T_DATA_MAX")
@TableInfo(dbConn = "DC$DEFAULT", dbName = "dataTest")
public class DataSequenceEntity extends EntityBean<DataSequenceEntity, BaseBean, EntityMapper> {

	private static final long serialVersionUID = 1L;

	/**
	 * The key is held as a String over an int column, and the SEQUENCE strategy names S_DATA both
	 * as the generator and as the database sequence.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE)
	@SequenceGenerator(name = "S_DATA", sequenceName = "S_DATA")
	@Column(name = "ID", columnDefinition = "int")
	public String id;
	@Column(name = "NAME", columnDefinition = "varchar")
	public String name;
}
