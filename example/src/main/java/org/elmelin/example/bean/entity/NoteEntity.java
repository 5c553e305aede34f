/*
 * Maps a note row with an id, a title and content. Unlike the entities with nested types, it names
 * the separate NoteDto and NoteMapper as its EntityBean type parameters. NoteDto reads and writes
 * the title through this class.
 */
package org.elmelin.example.bean.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.elmelin.example.bean.dto.NoteDto;
import org.elmelin.example.bean.mapper.NoteMapper;
import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.jdbc.annotation.TableInfo;

/**
 * 便签，表 EXAMPLE_NOTE（start.sh 建表）
 */
@Entity
@Table(name = "EXAMPLE_NOTE")
@TableInfo(dbConn = "DC$DEFAULT", dbName = "defaultDb")
public class NoteEntity extends EntityBean<NoteEntity, NoteDto, NoteMapper> {

	private static final long serialVersionUID = 1L;

	/**
	 * The database assigns the id on insert. The int column is held as String, so ids compare as
	 * text.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID", nullable = false, columnDefinition = "int")
	private String id;
	/**
	 * Up to 100 characters, the same title that NoteDto exposes.
	 */
	@Column(name = "TITLE", length = 100, columnDefinition = "varchar")
	private String title;
	/**
	 * Up to 500 characters.
	 */
	@Column(name = "CONTENT", length = 500, columnDefinition = "varchar")
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
