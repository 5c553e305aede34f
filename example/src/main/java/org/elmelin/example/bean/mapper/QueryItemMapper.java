package org.elmelin.example.bean.mapper;

import java.util.List;
import java.util.Map;

import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.elmelin.example.bean.entity.NoteEntity;
import org.elmelin.example.bean.entity.QueryItemEntity;
import org.elmelin.example.bean.entity.QueryPartEntity;
import org.elmelin.framework.bean.EntityMapper;
import org.elmelin.framework.jdbc.annotation.SetuPaging;
import org.elmelin.framework.jdbc.annotation.SetuSQLCount;
import org.elmelin.framework.jdbc.annotation.SetuSQLQuery;
import org.elmelin.framework.jdbc.annotation.SetuSQLUpdate;
import org.elmelin.framework.jdbc.enums.PagingType;
import org.elmelin.framework.jdbc.enums.ParasFrom;
import org.elmelin.framework.jdbc.enums.SQLQueryFrom;

/**
 * The SQL of the annotated methods stands in sqlfile/defaultDb/QueryItemEntity.sql.xml; the
 * relation methods read EXAMPLE_NOTE, EXAMPLE_QUERY_PART and EXAMPLE_QUERY_ITEM_NOTE.
 */
public interface QueryItemMapper extends EntityMapper {

	/** The request's name (with searchOper), noteId, minQty and ids; page, rows, sort, order. */
	@SetuSQLQuery(name = "listItem", from = SQLQueryFrom.Request)
	@SetuPaging(pagingType = PagingType.SetuGrid)
	List<QueryItemEntity> listItem();

	@SetuSQLCount(name = "countItem", from = SQLQueryFrom.Request)
	Object countItem();

	/** The request's qty into the item of the request's id, which is required. */
	@SetuSQLUpdate(name = "updateQty", from = SQLQueryFrom.Request)
	String updateQty();

	/** Per note, the largest quantity of the entity's owner. */
	@SetuSQLQuery(name = "maxByNote")
	List<Map<String, Object>> maxByNote();

	/** The items of the session's user (#session.userId). */
	@SetuSQLQuery(name = "listMine", from = SQLQueryFrom.Session)
	List<Map<String, String>> listMine();

	/** The items of the parameter's noteId, and of its owner when given; its offset and rows page them. */
	@SetuSQLQuery(name = "listByMap", from = SQLQueryFrom.Map)
	@SetuPaging(pagingType = PagingType.SetuGrid, from = ParasFrom.Map)
	List<QueryItemEntity> listByMap(Map<String, Object> params);

	@OneToOne
	@JoinColumn(name = "NOTE_ID", referencedColumnName = "ID")
	NoteEntity note();

	@OneToMany(targetEntity = QueryPartEntity.class, fetch = FetchType.EAGER)
	@JoinColumn(name = "ID", referencedColumnName = "ITEM_ID")
	List<QueryPartEntity> parts();

	@ManyToMany(targetEntity = NoteEntity.class)
	@JoinTable(name = "EXAMPLE_QUERY_ITEM_NOTE", joinColumns = @JoinColumn(name = "ITEM_ID", referencedColumnName = "ID"), inverseJoinColumns = @JoinColumn(name = "NOTE_ID", referencedColumnName = "ID"))
	List<NoteEntity> notes();
}
