/*
 * Maps one row of EXAMPLE_SESSION_AUDIT: an identity key, a text and eight audit columns. Callers
 * set only id and text, because the audit columns have getters but no setters. SessionController
 * inserts with insertSelf and changes a row with updateBySelfId.
 */
package org.elmelin.example.bean.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.elmelin.example.bean.dto.SessionAuditDto;
import org.elmelin.example.bean.mapper.SessionAuditMapper;
import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.jdbc.annotation.TableInfo;

/**
 * 带系统字段的记录，表 EXAMPLE_SESSION_AUDIT（setup.sql 建表）：录入人、修改人及其时间和 IP 由
 * BaseEntitySysFieldBuilder 在插入和修改时从会话填写
 */
@Entity
@Table(name = "EXAMPLE_SESSION_AUDIT")
@TableInfo(dbConn = "DC$DEFAULT", dbName = "defaultDb")
public class SessionAuditEntity extends EntityBean<SessionAuditEntity, SessionAuditDto, SessionAuditMapper> {

	private static final long serialVersionUID = 1L;

	/**
	 * IDENTITY leaves the key to the database, so an insert does not set it. An update needs it
	 * set, as /session/audit/update does from the request. The Java field is a String over an int
	 * column.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID", nullable = false, columnDefinition = "int")
	private String id;
	@Column(name = "TEXT", length = 200, columnDefinition = "varchar")
	private String text;
	/**
	 * None of these eight columns can be written from Java here. A value appears only after the
	 * row is stored and read back, as /session/audit/update does with executeById.
	 */
	@Column(name = "XT_LRRID", length = 50, columnDefinition = "varchar")
	private String xtLrrid;
	@Column(name = "XT_LRRXM", length = 50, columnDefinition = "varchar")
	private String xtLrrxm;
	@Column(name = "XT_LRSJ", length = 19, columnDefinition = "varchar")
	private String xtLrsj;
	@Column(name = "XT_LRIP", length = 50, columnDefinition = "varchar")
	private String xtLrip;
	@Column(name = "XT_ZHXGRID", length = 50, columnDefinition = "varchar")
	private String xtZhxgrid;
	@Column(name = "XT_ZHXGRXM", length = 50, columnDefinition = "varchar")
	private String xtZhxgrxm;
	@Column(name = "XT_ZHXGSJ", length = 19, columnDefinition = "varchar")
	private String xtZhxgsj;
	@Column(name = "XT_ZHXGIP", length = 50, columnDefinition = "varchar")
	private String xtZhxgip;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * On an entity built with new, this and every other audit getter returns null until the row is
	 * read back.
	 */
	public String getXtLrrid() {
		return xtLrrid;
	}

	public String getXtLrrxm() {
		return xtLrrxm;
	}

	public String getXtLrsj() {
		return xtLrsj;
	}

	public String getXtLrip() {
		return xtLrip;
	}

	public String getXtZhxgrid() {
		return xtZhxgrid;
	}

	public String getXtZhxgrxm() {
		return xtZhxgrxm;
	}

	public String getXtZhxgsj() {
		return xtZhxgsj;
	}

	public String getXtZhxgip() {
		return xtZhxgip;
	}
}
