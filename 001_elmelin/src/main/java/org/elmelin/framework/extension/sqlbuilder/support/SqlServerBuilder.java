/*
 * Builds SQL Server-specific SQL for the generic SqlBuilder. Paging uses OFFSET ... FETCH NEXT,
 * and set difference uses EXCEPT. The upsert is a single MERGE statement assembled from two
 * private helpers. One helper yields an UPDATE SET fragment and the other an INSERT fragment
 * without a table name. The merge routine then joins them with a USING select of the key values
 * and concatenates bind values in text order: key values, then update values, then insert values.
 */
package org.elmelin.framework.extension.sqlbuilder.support;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.exception.JdbcDataErrorException;
import org.elmelin.framework.exception.OrmSetuErrorCode;
import org.elmelin.framework.jdbc.core.Column;
import org.elmelin.framework.jdbc.core.Condition;
import org.elmelin.framework.jdbc.core.ObjectBoolean;
import org.elmelin.framework.jdbc.core.SQL;
import org.elmelin.framework.jdbc.resolve.EntityResolve;
import org.elmelin.framework.jdbc.resolve.info.EntityInfo;
import org.elmelin.framework.jdbc.resolve.info.EntityKeyInfo;
import org.elmelin.framework.jdbc.resolve.op.EntityFieldExecutor;
import org.elmelin.framework.utils.CommonUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SQL server 构建器
 */
public class SqlServerBuilder extends SqlBuilder {

	/**
	 * SQL server构建器
	 */
	public static final String SQLSERVER_BUILDER = "sqlserver";
	/**
	 * 日志
	 */
	private static final transient Logger logger = LoggerFactory.getLogger(SqlServerBuilder.class.getName());

	/**
	 * 构造分页查询语句
	 */
	@Override
	public String constructSQLForPagingSelect(String sql, Integer pageRowSize, Integer pageOffset) {
		// A null offset disables paging. Otherwise OFFSET/FETCH is appended directly, so the given
		// SQL must already end in an ORDER BY clause, which SQL Server requires before OFFSET.
		if (pageOffset == null)
			return sql;
		StringBuilder builder = new StringBuilder();
		builder.append(sql).append(" OFFSET ").append(pageOffset).append(" ROWS FETCH NEXT ").append(pageRowSize).append(" ROWS ONLY ");
		return builder.toString();
	}

	/**
	 * SQL server 的差集是 EXCEPT
	 */
	@Override
	protected String getMinusStatement() {
		// Returned in place of the default set-difference keyword when queries are combined.
		return " EXCEPT ";
	}

	/**
	 * 解析实体为多条可执行的SQL语句，SQL语句按照数组下标顺序执行。
	 */
	@Override
	public <T extends EntityBean<?, ?, ?>> SQL[] constructSQLForMergeByBean(T mergeModel) {
		// The update fragment is built first and throws if the entity has no non-key value to set.
		SQL updateSQL = constructSQLForMergeUpdateByBean(mergeModel, null);
		try {
			SQL insertSQL = constructSQLForMergeInsertByBean(mergeModel);
			StringBuilder select = new StringBuilder().append(" SELECT  ");
			StringBuilder on = new StringBuilder().append(" ON ");
			List<Object> objects = new ArrayList<Object>();
			EntityInfo entityInfo = EntityResolve.getEntityInterface(mergeModel);
			Field[] fields = entityInfo.key.keyField;
			// For each key field, one "? name" column is added to the USING select and one
			// "T.name= S.name" equality to ON. Both are joined by commas and AND except after the
			// last key.
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				String name = entityInfo.key.keyFieldInfo[i].columnName;
				select.append(" ? ").append(name).append(" ");
				on.append(" T." + name + "=").append(" S." + name);
				if (i != fields.length - 1) {
					select.append(",");
					on.append(" AND ");
				}

				Object value = field.get(mergeModel);
				// A key without a value cannot be matched, so the merge is rejected before any SQL
				// is returned.
				if (value == null) {
					throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_MEGER_COLUMN_VALUE_IS_NULL,
							"执行merge操作时Field： " + field.getName() + " 的值为空");
				}
				objects.add(value);
			}
			// SQL Server requires a MERGE statement to be ended with a semicolon, hence the
			// trailing ";".
			StringBuilder sqlBffer = new StringBuilder().append("MERGE INTO ").append(EntityResolve.getTableName(mergeModel)).append(" AS T  ")
					.append(" USING  ( ").append(select).append(" ) AS S ").append(on).append(" WHEN MATCHED THEN ")
					.append(updateSQL.getSQLString()).append(" WHEN NOT MATCHED THEN ").append(insertSQL.getSQLString()).append(";");

			// Bind values are appended in the order their placeholders appear: USING key values,
			// then SET values, then INSERT values.
			for (Object object : updateSQL.getValues()) {
				objects.add(object);
			}
			for (Object object : insertSQL.getValues()) {
				objects.add(object);
			}
			SQL sql = new SQL(2, sqlBffer.toString(), objects.toArray(), mergeModel.getClass());
			return new SQL[] { sql };
		} catch (IllegalArgumentException | IllegalAccessException e) {
			throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR, "The value of an key field cannot be null.");
		}
	}

	/**
	 * Produces "UPDATE  SET a=?,b=NULL" with no table name, the form MERGE expects after WHEN
	 * MATCHED. The field equal to the primary key's main column name is skipped.
	 */
	private <T extends EntityBean<?, ?, ?>> SQL constructSQLForMergeUpdateByBean(T entity, Condition condition) {
		StringBuilder sql = new StringBuilder().append("UPDATE ").append(" SET ");
		String primaryKey = EntityResolve.getKeyField(entity).mainColumnName;
		List<Object> values = new ArrayList<>();
		ObjectBoolean objectBoolean = new ObjectBoolean(true);
		EntityResolve.entityFieldExecutor(entity, new EntityFieldExecutor() {

			@Override
			public void execute(String fieldName, Object value) {
				// 主键不参与更新
				if (primaryKey.equals(fieldName))
					return;
				if (primaryKey.equals(fieldName))
					return;
				if (value != null) {
					// objectBoolean marks whether any column has been written yet, which decides
					// whether a separating comma is needed.
					if (objectBoolean.value) {
						objectBoolean.value = false;
						sql.append("");
					} else {
						sql.append(",");
					}
					// The "FIELD->NULL" marker sets the column to NULL without a bind value.
					if (value.equals("FIELD->NULL")) {
						sql.append(fieldName).append("=NULL");
					} else {
						sql.append(fieldName).append("=?");
						values.add(value);
					}
				}
			}
		});
		// No non-null non-key field means an empty SET list, which is rejected.
		if (objectBoolean.value)
			throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR, "The value of an columns cannot be empty.");
		if (condition != null && condition.size() != 0) {
			sql.append(" WHERE 1=1 ").append(condition.getConditionStatement());
			values.addAll(condition.getValueBuffered());
		}
		return new SQL(2, sql, values, entity.getClass());
	}

	/**
	 * Produces "INSERT (names) VALUES (...)" without INTO or a table, as used after WHEN NOT
	 * MATCHED. Only the first key field gets special handling.
	 */
	private <T extends EntityBean<?, ?, ?>> SQL constructSQLForMergeInsertByBean(T entity) throws IllegalArgumentException, IllegalAccessException {
		StringBuilder names = new StringBuilder();
		StringBuilder valueStatement = new StringBuilder();
		List<Object> values = new ArrayList<Object>();
		final ObjectBoolean isStart = new ObjectBoolean(true);
		EntityInfo entityInfo = EntityResolve.getEntityInterface(entity);
		Field field = entityInfo.key.keyField[0];
		Object object = field.get(entity);
		EntityKeyInfo key = entityInfo.key;
		
		//如果自增，就不处理。
		if(!key.isIdentity){
			// 如果主键为null
			if (CommonUtil.isNull(object)) {
				// Clearing isStart here makes every following field start with a comma.
				isStart.value = false;
				names.append(field.getName());
				if (!CommonUtil.isNull(key.sequence)) {// 判断字段是否存在序列。
					valueStatement.append(" NEXT VALUE FOR " + key.sequence + " NEXTVALUE ");
				} else {
					valueStatement.append(" MAX(" + field.getName() + ")+1");
				}
			}
		}
		EntityResolve.entityFieldExecutor(entity, new EntityFieldExecutor() {
			@Override
			public void execute(String fieldName, Object value) {
				// Null fields are omitted. Each remaining field adds its name, a "?" placeholder
				// and its value in the same position.
				if (value == null)
					return;
				if (isStart.value) {
					isStart.value = false;
					names.append(fieldName);
					valueStatement.append("?");
				} else {
					names.append(",").append(fieldName);
					valueStatement.append(",?");
				}
				values.add(value);
			}
		});
		// Nothing written means there is no column to insert.
		if (isStart.value)
			throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_MEGER_COLUMN_VALUE_IS_NULL);
		StringBuilder sql = new StringBuilder(5 + names.length() + valueStatement.length()).append("INSERT  ").append(" (").append(names)
				.append(") VALUES (").append(valueStatement).append(") ");
		return new SQL(7, sql, values, entity.getClass());
	}

	/**
	 * 构造sql server的查询的SQL。
	 */
	@Override
	public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelect(Class<T> clazz, boolean distinct, Column[] columns, Condition condition,
			String join, String groupby, String orderby, Integer pageOffset, Integer pageRowSize) {
		// Same clause order as the Oracle select, but paging is appended at the end instead of
		// wrapping the query.
		String tableName = EntityResolve.getTableName(clazz);
		if (tableName == null)
			throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR, "The name of an table cannot be null.");
		StringBuilder sqlStr = new StringBuilder(11).append("SELECT ");
		List<Object> values = new ArrayList<>();
		if (distinct)
			sqlStr.append(" DISTINCT ");
		if (columns == null || columns.length == 0) {
			sqlStr.append(getFields(EntityResolve.getEntityInterface(clazz)));
		} else {
			SQL columnSQL = constructSelectedEntityColumn(columns, clazz);
			sqlStr.append(columnSQL.getSQLStatement());
			values = columnSQL.getValueBuffered();
		}
		if (tableName != null && tableName.length() != 0) {
			if (join == null || !(join.trim().toUpperCase().startsWith("FROM")))
				sqlStr.append(" FROM ").append(tableName);
		}
		if (join != null)
			sqlStr.append(" ").append(join).append(" ");
		if (condition != null && condition.size() != 0) {
			sqlStr.append(" WHERE 1=1 ").append(condition.getConditionStatement());
			if (values == null)
				values = condition.getValueBuffered();
			else
				values.addAll(condition.getValueBuffered());
		}
		if (groupby != null && groupby.length() != 0)
			sqlStr.append(" GROUP BY ").append(groupby);
		if (orderby != null && orderby.length() != 0)
			sqlStr.append(" ORDER BY ").append(orderby);
		else if (pageOffset != null)
			sqlStr.append(" ORDER BY (SELECT NULL) ");
		// For example, offset 20 and size 10 skip 20 rows and return the next 10.
		if (pageOffset != null)
			sqlStr.append(" OFFSET ").append(pageOffset).append(" ROWS FETCH NEXT ").append(pageRowSize).append(" ROWS ONLY ");
		return new SQL(3, sqlStr, values, clazz);
	}

	/**
	 * Identical to constructSQLForSelect except that selected columns are resolved as database
	 * column names, with "*" when none are given.
	 */
	@Override
	public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelectDbColumn(Class<T> clazz, boolean distinct, Column[] columns, Condition condition,
			String join, String groupby, String orderby, Integer pageOffset, Integer pageRowSize) {

		String tableName = EntityResolve.getTableName(clazz);
		if (tableName == null)
			throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR, "The name of an table cannot be null.");
		StringBuilder sqlStr = new StringBuilder(11).append("SELECT ");
		List<Object> values = new ArrayList<>();
		if (distinct)
			sqlStr.append(" DISTINCT ");
		if (columns == null || columns.length == 0) {
			sqlStr.append("*");
		} else {
			SQL columnSQL = constructSelectedDbColumn(columns, clazz);
			sqlStr.append(columnSQL.getSQLStatement());
			values = columnSQL.getValueBuffered();
		}
		if (tableName != null && tableName.length() != 0) {
			if (join == null || !(join.trim().toUpperCase().startsWith("FROM")))
				sqlStr.append(" FROM ").append(tableName);
		}
		if (join != null)
			sqlStr.append(" ").append(join).append(" ");
		if (condition != null && condition.size() != 0) {
			sqlStr.append(" WHERE 1=1 ").append(condition.getConditionStatement());
			if (values == null)
				values = condition.getValueBuffered();
			else
				values.addAll(condition.getValueBuffered());
		}
		if (groupby != null && groupby.length() != 0)
			sqlStr.append(" GROUP BY ").append(groupby);
		if (orderby != null && orderby.length() != 0)
			sqlStr.append(" ORDER BY ").append(orderby);
		else if (pageOffset != null)
			sqlStr.append(" ORDER BY (SELECT NULL) ");
		if (pageOffset != null)
			sqlStr.append(" OFFSET ").append(pageOffset).append(" ROWS FETCH NEXT ").append(pageRowSize).append(" ROWS ONLY ");
		return new SQL(3, sqlStr, values, clazz);
	}
}
