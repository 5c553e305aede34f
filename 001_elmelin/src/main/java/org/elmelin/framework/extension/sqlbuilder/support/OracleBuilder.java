/*
 * Builds Oracle-specific SQL text and bind-value lists for the generic SqlBuilder. It covers
 * row-range paging, entity selects and MERGE upserts. Selects and paging nest the query inside two
 * derived tables that number rows with ROWNUM, so a window can be cut out before the outer filter.
 * The merge routine walks the entity's non-null fields once, filling several StringBuilders in
 * parallel. BLOB and CLOB fields are routed into a separate UPDATE that runs keyed on the
 * primary-key columns. Date fields are bound or inlined through to_date with a fixed 'yyyy-mm-dd
 * hh24:mi:ss' pattern.
 */
package org.elmelin.framework.extension.sqlbuilder.support;

import java.util.ArrayList;
import java.util.List;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.exception.JdbcDataErrorException;
import org.elmelin.framework.exception.OrmSetuErrorCode;
import org.elmelin.framework.jdbc.core.Column;
import org.elmelin.framework.jdbc.core.Condition;
import org.elmelin.framework.jdbc.core.SQL;
import org.elmelin.framework.jdbc.resolve.EntityResolve;
import org.elmelin.framework.jdbc.resolve.info.EntityFieldInfo;
import org.elmelin.framework.jdbc.resolve.op.EntityFieldInfoExecutor;
import org.elmelin.framework.jdbc.statement.BlobPreparedStatementExecutor;
import org.elmelin.framework.jdbc.statement.ClobPreparedStatementExecutor;

public class OracleBuilder extends SqlBuilder {

	/**
	 * oracle构建器
	 */
	public static final String ORACLE_BUILDER = "oracle";

	/**
	 * Wraps an already built query in two derived tables. The inner one stops at ROWNUM
	 * pageOffset+pageRowSize, and the outer one keeps only row numbers above pageOffset. For
	 * example, offset 20 and size 10 gives ROWNUM <= 30 and i_r > 20, which is rows 21 to 30.
	 */
	@Override
	public String constructSQLForPagingSelect(String sql, Integer pageRowSize, Integer pageOffset) {
		// A null offset means no paging, and the SQL is returned untouched. When an offset is
		// given, pageRowSize must be non-null, because the sum unboxes it.
		if (pageOffset == null)
			return sql;
		StringBuilder sqlStr = new StringBuilder();
		sqlStr.append(" SELECT outers.* FROM (select  inners.*,rownum i_r  from (").append(sql)
				.append(" ) inners where  ROWNUM <= ").append(pageRowSize + pageOffset).append(" ) outers where i_r>")
				.append(pageOffset).append(" ");
		return sqlStr.toString();
	}

	/**
	 * Assembles SELECT [DISTINCT] columns FROM table, then join, WHERE, GROUP BY and ORDER BY, in
	 * that order. With a page offset, it is wrapped in the same ROWNUM envelope as
	 * constructSQLForPagingSelect. The inner ORDER BY is applied before ROWNUM filtering, so the
	 * numbered rows follow the requested order.
	 */
	@Override
	public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelect(Class<T> clazz, boolean distinct, Column[] columns, Condition condition,
			String join, String groupby, String orderby, Integer pageOffset, Integer pageRowSize) {
		String tableName = EntityResolve.getTableName(clazz);
		if (tableName == null)
			throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR, "The name of an table cannot be null.");
		StringBuilder sqlStr = new StringBuilder();
		// The paging prefix must be written before the SELECT keyword so the whole query, ORDER BY
		// included, ends up inside the inner derived table.
		if (pageOffset != null) {
			sqlStr.append(" SELECT outers.* FROM (select  inners.*,rownum i_r  from (");
		}
		sqlStr.append(" SELECT ");
		List<Object> values = new ArrayList<>();

		if (distinct)
			sqlStr.append(" DISTINCT ");

		if (columns == null || columns.length == 0) {
			// With no explicit columns, the field list derived from the entity metadata is
			// selected instead of "*".
			sqlStr.append(getFields(EntityResolve.getEntityInterface(clazz)));
		} else {
			SQL columnSQL = constructSelectedEntityColumn(columns, clazz);
			sqlStr.append(columnSQL.getSQLStatement());
			// Column expressions may carry their own bind values. These come first in the list
			// because their placeholders precede the WHERE clause in the text.
			values = columnSQL.getValueBuffered();
		}

		if (tableName != null && tableName.length() != 0) {
			// A join that starts with FROM supplies its own FROM clause, so the table name is not
			// emitted a second time.
			if (join == null || !(join.trim().toUpperCase().startsWith("FROM")))
				sqlStr.append(" FROM ").append(tableName);
		}

		if (join != null)
			sqlStr.append(" ").append(join).append(" ");

		if (condition != null && condition.size() != 0) {
			// The constant 1=1 gives a complete predicate in front of the appended condition text.
			// Condition values are added after any column values to keep placeholder order.
			sqlStr.append(" WHERE 1=1 ").append(condition.getConditionStatement());
			if (values == null) {
				values = condition.getValueBuffered();
			} else {
				values.addAll(condition.getValueBuffered());
			}
		}

		if (groupby != null && groupby.length() != 0) {
			sqlStr.append(" GROUP BY ").append(groupby);
		}

		if (orderby != null && orderby.length() != 0) {
			sqlStr.append(" ORDER BY ").append(orderby);
		}
		if (pageOffset != null) {
			// Closes both derived tables. The limit is pageRowSize + pageOffset, matching the
			// prefix written at the start.
			sqlStr.append(" ) inners where  ROWNUM <= ").append(pageRowSize + pageOffset).append(" ) outers where i_r>").append(pageOffset)
					.append(" ");
		}

		return new SQL(3, sqlStr, values, clazz);
	}

	/**
	 * Produces one MERGE INTO table TARGET USING (SELECT ... FROM DUAL) TEMP statement. The ON
	 * clause is built from all key columns. A second UPDATE statement is added only when BLOB or
	 * CLOB fields are present, and it is returned as the second element.
	 */
	@Override
	public <T extends EntityBean<?, ?, ?>> SQL[] constructSQLForMergeByBean(T mergeModel) {
		StringBuilder select = new StringBuilder();
		List<Object> values = new ArrayList<>();
		StringBuilder insert = new StringBuilder();
		StringBuilder insertValues = new StringBuilder();
		StringBuilder update = new StringBuilder();
		StringBuilder updateBigField = new StringBuilder();
		List<Object> valuesBigField = new ArrayList<>();
		StringBuilder on = new StringBuilder();
		String tableName = EntityResolve.getTableName(mergeModel);
		EntityFieldInfo[] keyInfo = EntityResolve.getEntityInterface(mergeModel).key.keyFieldInfo;
		// The callback runs once per entity field. Every builder is shared across calls, so each
		// non-null field extends the SELECT, UPDATE and INSERT parts together.
		EntityResolve.entityFieldInfoExecutor(mergeModel, new EntityFieldInfoExecutor() {

			@Override
			public void execute(EntityFieldInfo entityFieldInfo, String propertyName, Object value) {
				// Null fields are skipped entirely and take part in neither the UPDATE nor the
				// INSERT.
				if (value == null)
					return;
				// The first non-null field opens every clause. The ON clause is written here once.
				// For keys ID and CODE it becomes "ON ( TEMP.ID= TARGET.ID AND TEMP.CODE=
				// TARGET.CODE) ".
				if (select.length() == 0) {
					select.append(" SELECT ");
					update.append(" UPDATE SET ");
					updateBigField.append(" UPDATE ").append(tableName).append(" SET ");
					insert.append(" INSERT ( ");
					insertValues.append(" VALUES (");
					on.append("ON (");
					for (EntityFieldInfo field : keyInfo) {
						on.append(" TEMP.").append(field.columnName).append("=").append(" TARGET.").append(field.columnName).append(" AND");
					}
					// Removes the trailing "AND" left by the loop.
					on.setLength(on.length() - 3);
					on.append(") ");
				}
				// 检查是否为主键。
				boolean hasKey = false;
				// Key detection compares EntityFieldInfo instances by identity against the key
				// metadata of the same entity.
				for (EntityFieldInfo field : keyInfo) {
					if (field == entityFieldInfo) {
						hasKey = true;
						break;
					}
				}
				// LOB values are kept out of the MERGE. They become "name = ?" pairs in the
				// separate UPDATE, bound through stream-aware executors.
				if (entityFieldInfo.type.equals("BLOB")) {
					updateBigField.append(propertyName).append(" = ").append(getValueStatement(entityFieldInfo)).append(",");
					valuesBigField.add(new BlobPreparedStatementExecutor(value));
					return;
				} else if (entityFieldInfo.type.equals("CLOB")) {
					updateBigField.append(propertyName).append(" = ").append(getValueStatement(entityFieldInfo)).append(",");
					valuesBigField.add(new ClobPreparedStatementExecutor(value));
					return;
				}

				String valueStr = value.toString().toUpperCase();
				// The "FIELD->NULL" marker and, on non-key fields, "FIELD->DEAL" followed by a
				// SELECT are written straight into the UPDATE and INSERT. They are not routed
				// through the TEMP row.
				if (value.equals("FIELD->NULL") || (!hasKey && valueStr.startsWith("FIELD->DEAL") && valueStr.trim().contains("SELECT "))) {
					if (!hasKey) {
						if (value.equals("FIELD->NULL")) {
							update.append(" TARGET.").append(propertyName).append("= NULL").append(",");
						} else if (value.toString().startsWith("FIELD->DEAL")) {
							// substring(11) strips the 11-character "FIELD->DEAL" prefix and keeps
							// only the SQL expression after it.
							update.append(" TARGET.").append(propertyName).append("= (").append(value.toString().substring(11)).append("),");
						}
					}
					if (value.toString().startsWith("FIELD->DEAL")) {
						insert.append(propertyName).append(",");
						insertValues.append(" (").append(value.toString().substring(11)).append("),");
					}
					return;
				} else if (valueStr.startsWith("FIELD->DEAL")) {
					// Other "FIELD->DEAL" expressions are evaluated inside the USING select and
					// aliased, so TEMP exposes them like bound values.
					select.append("(").append(value.toString().substring(11)).append(")").append(" AS ").append(propertyName).append(",");
				} else {
					select.append(getValueStatement(entityFieldInfo)).append(" AS ").append(propertyName).append(",");
					values.add(value);
				}

				// Key columns are left out of UPDATE SET because they are the ON match columns.
				// They still go into the INSERT list.
				if (!hasKey) {
					update.append(" TARGET.").append(propertyName).append("= TEMP.").append(propertyName).append(",");
				}
				insert.append(propertyName).append(",");
				insertValues.append(" TEMP.").append(propertyName).append(",");
			}

		});
		// Each builder ends with a comma, so one character is cut. With no non-null field at all,
		// select is empty and setLength(-1) throws.
		select.setLength(select.length() - 1);
		select.append(" FROM DUAL ");

		update.setLength(update.length() - 1);

		insert.setLength(insert.length() - 1);
		insert.append(") ");

		insertValues.setLength(insertValues.length() - 1);
		insertValues.append(") ");
		StringBuilder sqlBffer = new StringBuilder().append("MERGE INTO ").append(tableName).append(" TARGET  ")
				.append(" USING  ( ").append(select).append(" ) TEMP ").append(on).append(" WHEN MATCHED THEN ").append(update)
				.append(" WHEN NOT MATCHED THEN ").append(insert).append(insertValues);
		SQL sql = new SQL(2, sqlBffer.toString(), values.toArray(), mergeModel.getClass());
		// The LOB UPDATE is keyed by the entity's key columns. Their values are appended after the
		// LOB executors so bind order matches "SET ... WHERE 1=1 AND key=?".
		if (valuesBigField.size() > 0) {
			updateBigField.setLength(updateBigField.length() - 1);
			updateBigField.append(" WHERE 1=1 ");
			for (EntityFieldInfo field : keyInfo) {
				updateBigField.append(" AND ").append(field.columnName).append("=").append("?");
				try {
					valuesBigField.add(field.field.get(mergeModel));
				} catch (IllegalArgumentException | IllegalAccessException e) {
					e.printStackTrace();
				}
			}
			return new SQL[] { sql, new SQL(2, updateBigField.toString(), valuesBigField.toArray(), mergeModel.getClass()) };
		}
		return new SQL[] { sql };
	}

	/**
	 * 获取Value语句。
	 */
	@Override
	public String getValueStatement(EntityFieldInfo entityFieldInfo) {
		// Date fields are bound as text and converted by to_date, so the bound value must follow
		// the yyyy-mm-dd hh24:mi:ss layout.
		if (entityFieldInfo.isDateType) {
			return "to_date(?, 'yyyy-mm-dd hh24:mi:ss')";
		}
		return " ? ";
	}

	@Override
	public Object getValueStr(EntityFieldInfo entityFieldInfo, Object value) {
		if (entityFieldInfo.isDateType) {
			// Here the value is inlined as a literal rather than bound. For example, "2020-01-02
			// 03:04:05" becomes to_date('2020-01-02 03:04:05', 'yyyy-mm-dd hh24:mi:ss').
			return "to_date('" + value + "', 'yyyy-mm-dd hh24:mi:ss')";
		}
		return value;
	}

	/**
	 * 构建数据库的select SQL语句。（使用数据库的列名）
	 * @param clazz
	 * @param distinct
	 * @param columns
	 * @param condition
	 * @param join
	 * @param groupby
	 * @param orderby
	 * @param pageOffset
	 * @param pageRowSize
	 * @return
	 */
	@Override
	public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelectDbColumn(Class<T> clazz, boolean distinct, Column[] columns, Condition condition,
			String join, String groupby, String orderby, Integer pageOffset, Integer pageRowSize) {
		// Follows the same clause order and paging envelope as constructSQLForSelect. The
		// difference is that columns are resolved as database column names, and "*" is used when
		// none are given.
		String tableName = EntityResolve.getTableName(clazz);
		if (tableName == null)
			throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR, "The name of an table cannot be null.");
		StringBuilder sqlStr = new StringBuilder();
		if (pageOffset != null) {
			sqlStr.append(" SELECT outers.* FROM (select  inners.*,rownum i_r  from (");
		}
		sqlStr.append(" SELECT ");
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
			if (values == null) {
				values = condition.getValueBuffered();
			} else {
				values.addAll(condition.getValueBuffered());
			}
		}

		if (groupby != null && groupby.length() != 0) {
			sqlStr.append(" GROUP BY ").append(groupby);
		}

		if (orderby != null && orderby.length() != 0) {
			sqlStr.append(" ORDER BY ").append(orderby);
		}
		if (pageOffset != null) {
			sqlStr.append(" ) inners where  ROWNUM <= ").append(pageRowSize + pageOffset).append(" ) outers where i_r>").append(pageOffset)
					.append(" ");
		}

		return new SQL(3, sqlStr, values, clazz);
	}
}
