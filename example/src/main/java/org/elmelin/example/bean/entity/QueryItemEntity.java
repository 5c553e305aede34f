/*
 * Maps a query item row: id, note id, name, quantity and owner. It uses the separate QueryItemDto
 * and QueryItemMapper as its EntityBean type parameters. Numeric columns are held as String, so
 * callers parse them when they need numbers.
 */
package org.elmelin.example.bean.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.elmelin.example.bean.dto.QueryItemDto;
import org.elmelin.example.bean.mapper.QueryItemMapper;
import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.jdbc.annotation.TableInfo;

/**
 * 便签中的条目，表 EXAMPLE_QUERY_ITEM（setup.sql 建表）；查询见 sqlfile/defaultDb/QueryItemEntity.sql.xml
 */
@Entity
@Table(name = "EXAMPLE_QUERY_ITEM")
@TableInfo(dbConn = "DC$DEFAULT", dbName = "defaultDb")
public class QueryItemEntity extends EntityBean<QueryItemEntity, QueryItemDto, QueryItemMapper> {

	private static final long serialVersionUID = 1L;

	/**
	 * The database assigns the id on insert, so a new bean's id stays null until then.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID", nullable = false, columnDefinition = "int")
	private String id;
	/**
	 * An int column held as String, in the same text form as the note's id.
	 */
	@Column(name = "NOTE_ID", columnDefinition = "int")
	private String noteId;
	@Column(name = "NAME", length = 100, columnDefinition = "varchar")
	private String name;
	/**
	 * An int column held as String: a quantity of 3 is "3", and text that is not a number would
	 * fail at the database.
	 */
	@Column(name = "QTY", columnDefinition = "int")
	private String qty;
	/**
	 * Up to 50 characters.
	 */
	@Column(name = "OWNER", length = 50, columnDefinition = "varchar")
	private String owner;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNoteId() {
		return noteId;
	}

	public void setNoteId(String noteId) {
		this.noteId = noteId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
}
