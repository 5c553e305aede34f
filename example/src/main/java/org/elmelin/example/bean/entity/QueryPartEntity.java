/*
 * Maps one row of EXAMPLE_QUERY_PART to a JPA entity with a generated key, an owner reference and
 * a name. EntityBean ties it to QueryPartDto and QueryPartMapper, whose item relation joins
 * ITEM_ID back to the owning item's ID.
 */
package org.elmelin.example.bean.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.elmelin.example.bean.dto.QueryPartDto;
import org.elmelin.example.bean.mapper.QueryPartMapper;
import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.jdbc.annotation.TableInfo;

/**
 * 条目的部件，表 EXAMPLE_QUERY_PART（setup.sql 建表）
 */
@Entity
@Table(name = "EXAMPLE_QUERY_PART")
@TableInfo(dbConn = "DC$DEFAULT", dbName = "defaultDb")
public class QueryPartEntity extends EntityBean<QueryPartEntity, QueryPartDto, QueryPartMapper> {

	private static final long serialVersionUID = 1L;

	/**
	 * The key comes from the generator named UUIDGenerator, and the column holds at most 32
	 * characters.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "UUIDGenerator")
	@Column(name = "ID", length = 32, nullable = false, columnDefinition = "varchar")
	private String id;
	/**
	 * Holds the owning item's ID as text over an int column. QueryItemMapper.parts matches it
	 * against the item's ID.
	 */
	@Column(name = "ITEM_ID", columnDefinition = "int")
	private String itemId;
	@Column(name = "NAME", length = 100, columnDefinition = "varchar")
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
