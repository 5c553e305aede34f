/*
 * Declares the note mapper, whose one query method is bound by name to the listNote statement.
 */
package org.elmelin.example.bean.mapper;

import java.util.List;

import org.elmelin.example.bean.entity.NoteEntity;
import org.elmelin.framework.bean.EntityMapper;
import org.elmelin.framework.jdbc.annotation.SetuSQLQuery;
import org.elmelin.framework.jdbc.enums.SQLQueryFrom;

/**
 * The framework generates its class (setu.…NoteEntity$$Setu) from sqlfile/defaultDb/NoteEntity.sql.xml.
 */
public interface NoteMapper extends EntityMapper {

	/**
	 * Takes no arguments, because SQLQueryFrom.Request makes the statement read the current
	 * request's parameters.
	 */
	@SetuSQLQuery(name = "listNote", from = SQLQueryFrom.Request)
	List<NoteEntity> listNote();
}
