package org.elmelin.example.bean.mapper;

import java.util.List;
import java.util.Map;

import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.elmelin.example.bean.entity.QueryItemEntity;
import org.elmelin.example.bean.entity.QueryPartEntity;
import org.elmelin.framework.bean.EntityMapper;
import org.elmelin.framework.jdbc.annotation.SetuSQLCount;
import org.elmelin.framework.jdbc.annotation.SetuSQLQuery;
import org.elmelin.framework.jdbc.annotation.SetuSQLUpdate;
import org.elmelin.framework.jdbc.enums.SQLQueryFrom;

/**
 * The SQL of the annotated methods stands in sqlfile/defaultDb/QueryPartEntity.sql.xml; they read
 * the request's parameters.
 */
public interface QueryPartMapper extends EntityMapper {

	@ManyToOne
	@JoinColumn(name = "ITEM_ID", referencedColumnName = "ID")
	QueryItemEntity item();

	/** A part of the request's itemId and name, its key under partId; then renamed with suffix. */
	@SetuSQLUpdate(name = "addPart", from = SQLQueryFrom.Request)
	Map<String, Object> addPart();

	/** A part of the request's itemId and name under a new key, which it returns. */
	@SetuSQLUpdate(name = "createPart", from = SQLQueryFrom.Request)
	String createPart();

	/** Each part of the request's parts, a JSON list. */
	@SetuSQLUpdate(name = "addParts", from = SQLQueryFrom.Request)
	String addParts();

	/** The request's name into the part of the request's id. */
	@SetuSQLUpdate(name = "savePart", from = SQLQueryFrom.Request)
	Map<String, Object> savePart();

	@SetuSQLQuery(name = "listParts", from = SQLQueryFrom.Request)
	List<QueryPartEntity> listParts();

	@SetuSQLCount(name = "countParts", from = SQLQueryFrom.Request)
	Object countParts();

	/** The parts of the request's itemId that setup.sql did not make. */
	@SetuSQLUpdate(name = "removeParts", from = SQLQueryFrom.Request)
	String removeParts();
}
