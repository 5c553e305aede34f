/*
 * Maps a table of the default connection with an id, a name and a kind. Its nested Mapper declares
 * one paged query, pageItem, whose SQL is kept outside the Java code and whose parameters come
 * from the current request. The SetuGrid paging type decides how the page is cut.
 */
package org.elmelin.example.bean.entity;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.elmelin.framework.bean.BaseDto;
import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.bean.EntityMapper;
import org.elmelin.framework.jdbc.annotation.SetuPaging;
import org.elmelin.framework.jdbc.annotation.SetuSQLQuery;
import org.elmelin.framework.jdbc.annotation.TableInfo;
import org.elmelin.framework.jdbc.enums.PagingType;
import org.elmelin.framework.jdbc.enums.SQLQueryFrom;

/**
 * 数据项，表 EXAMPLE_DATA_ITEM：主键由数据库生成（AUTO_INCREMENT）
 */
@Entity
@Table(name = "EXAMPLE_DATA_ITEM")
@TableInfo(dbConn = "DC$DEFAULT", dbName = "defaultDb")
public class DataItemEntity extends EntityBean<DataItemEntity, DataItemEntity.Dto, DataItemEntity.Mapper> {

	private static final long serialVersionUID = 1L;

	/**
	 * The database assigns the id on insert, so a new bean has no id until then. The int column is
	 * held as String here.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID", nullable = false, columnDefinition = "int")
	private String id;
	@Column(name = "NAME", length = 50, columnDefinition = "varchar")
	private String name;
	/**
	 * Also an int column held as String, for example "2".
	 */
	@Column(name = "KIND", columnDefinition = "int")
	private String kind;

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

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	/**
	 * Empty, but needed to fill EntityBean's DTO type parameter.
	 */
	public static class Dto extends BaseDto<DataItemEntity> {
		private static final long serialVersionUID = 1L;
	}

	/**
	 * sqlfile/defaultDb/DataItemEntity.sql.xml
	 */
	public interface Mapper extends EntityMapper {

		/**
		 * The request's page (page, rows) of the items, or of those of its kind; the total goes
		 * to the request parameter total.
		 */
		@SetuSQLQuery(name = "pageItem", from = SQLQueryFrom.Request)
		@SetuPaging(pagingType = PagingType.SetuGrid)
		List<DataItemEntity> pageItem();
	}
}
