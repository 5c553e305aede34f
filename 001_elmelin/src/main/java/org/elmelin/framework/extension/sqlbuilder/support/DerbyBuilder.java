/*
 * Builds Derby SQL for entity queries. Both select methods resolve the table name, then assemble
 * SELECT with optional DISTINCT, the columns, FROM or caller-supplied FROM/JOIN text, WHERE 1=1
 * plus the condition, GROUP BY, ORDER BY and an OFFSET/FETCH page clause. They return a SQL object
 * carrying the statement and its bound values in placeholder order. The two selects differ only in
 * column rendering: entity column SQL or the mapped field list, versus database column SQL or "*".
 * Merging is refused, set difference uses EXCEPT, and paging an existing string appends the same
 * page clause.
 */
package org.elmelin.framework.extension.sqlbuilder.support;

import java.util.ArrayList;
import java.util.List;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.exception.JdbcDataErrorException;
import org.elmelin.framework.exception.OrmSetuErrorCode;
import org.elmelin.framework.exception.SetuMethodNotUsedException;
import org.elmelin.framework.jdbc.core.Column;
import org.elmelin.framework.jdbc.core.Condition;
import org.elmelin.framework.jdbc.core.SQL;
import org.elmelin.framework.jdbc.resolve.EntityResolve;

public class DerbyBuilder extends SqlBuilder {
    /**
     * derby 的SQL构建器
     */
    public static final String DERBY_BUILDER = "derby";

    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelect(Class<T> entityClass, boolean distinct, Column[] columns, Condition condition,
                                                                     String join, String groupby, String orderby, Integer pageOffset, Integer pageRowSize) {
        String tableName = EntityResolve.getTableName(entityClass);
        if (tableName == null)
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR, "The name of an table cannot be null.");
        StringBuilder sqlStr = new StringBuilder(11).append("SELECT ");
        List<Object> values = new ArrayList<Object>();
        if (distinct)
            sqlStr.append(" DISTINCT ");
        // Column values come first because the column text precedes WHERE; the list then becomes
        // the column SQL's own buffer, so condition values appended later land in that same list.
        if (columns != null && columns.length != 0) {
            SQL columnSQL = this.constructSelectedEntityColumn(columns, entityClass);
            sqlStr.append(columnSQL.getSQLStatement());
            values = columnSQL.getValueBuffered();
        } else {
            sqlStr.append(this.getFields(EntityResolve.getEntityInterface(entityClass)));
        }
        // FROM tableName is emitted unless join, trimmed and upper-cased, already starts with
        // FROM; e.g. join "from a left join b on ..." replaces the table's FROM clause entirely,
        // while "LEFT JOIN b ON ..." follows FROM tableName.
        if (tableName != null && tableName.length() != 0 && ((join == null) || (join != null && !join.trim().toUpperCase().startsWith("FROM"))))
            sqlStr.append(" FROM ").append(tableName);
        if (join != null)
            sqlStr.append(" ").append(join).append(" ");
        // An empty condition adds no WHERE at all; otherwise its text follows "WHERE 1=1" and its
        // values go after the column values, matching placeholder order.
        if ((condition != null) && condition.size() != 0) {
            sqlStr.append(" WHERE 1=1 ").append(condition.getConditionStatement());
            if (values == null) {
                values = condition.getValueBuffered();
            } else
                values.addAll(condition.getValueBuffered());
        }
        if ((groupby != null) && groupby.length() != 0)
            sqlStr.append(" GROUP BY ").append(groupby);
        if ((orderby != null) && orderby.length() != 0)
            sqlStr.append(" ORDER BY ").append(orderby);
        /**
         * 分页语句
         */
        if (pageOffset != null) {
            // Added only when pageOffset is set: offset 20 with row size 10 gives " OFFSET 20 ROWS
            // FETCH NEXT 10 ROWS ONLY ", placed last after ORDER BY.
            sqlStr.append(" OFFSET ").append(pageOffset).append(" ROWS FETCH NEXT ").append(pageRowSize).append(" ROWS ONLY ");
        }
        return new SQL(3, sqlStr, values, entityClass);
    }

    /**
     * 不建议使用合并
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL[] constructSQLForMergeByBean(T mergeModel) {
        throw new SetuMethodNotUsedException();
    }


    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelectDbColumn(Class<T> entityClass, boolean distinct, Column[] columns, Condition condition, String join, String groupby, String orderby, Integer pageOffset, Integer pageRowSize) {
        String tableName = EntityResolve.getTableName(entityClass);
        if (tableName == null)
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR, "The name of an table cannot be null.");
        StringBuilder sqlStr = new StringBuilder(11).append("SELECT ");
        List<Object> values = new ArrayList<Object>();
        if (distinct)
            sqlStr.append(" DISTINCT ");
        if (columns != null && columns.length != 0) {
            SQL columnSQL = this.constructSelectedDbColumn(columns, entityClass);
            sqlStr.append(columnSQL.getSQLStatement());
            values = columnSQL.getValueBuffered();
        } else {
            // Without chosen columns this variant selects "*" rather than the entity's mapped
            // field list, so every table column comes back.
            sqlStr.append("*");

        }
        if (tableName != null && tableName.length() != 0 && ((join == null) || (join != null && !join.trim().toUpperCase().startsWith("FROM"))))
            sqlStr.append(" FROM ").append(tableName);
        if (join != null)
            sqlStr.append(" ").append(join).append(" ");
        if ((condition != null) && condition.size() != 0) {
            sqlStr.append(" WHERE 1=1 ").append(condition.getConditionStatement());
            if (values == null) {
                values = condition.getValueBuffered();
            } else
                values.addAll(condition.getValueBuffered());
        }
        if ((groupby != null) && groupby.length() != 0)
            sqlStr.append(" GROUP BY ").append(groupby);
        if ((orderby != null) && orderby.length() != 0)
            sqlStr.append(" ORDER BY ").append(orderby);
        /**
         *    分页的查询语句
         */
        if (pageOffset != null) {
            sqlStr.append(" OFFSET ").append(pageOffset).append(" ROWS FETCH NEXT ").append(pageRowSize).append(" ROWS ONLY ");
        }
        return new SQL(3, sqlStr, values, entityClass);
    }

    /**
     * Derby 的差集是 EXCEPT
     */
    @Override
    protected String getMinusStatement() {
        // Supplies the set-difference keyword SqlBuilder asks for through this hook; Derby spells
        // it EXCEPT, padded with spaces so it can sit between two SELECTs.
        return " EXCEPT ";
    }

    /**
     * 构建分页语句
     */
    @Override
    public String constructSQLForPagingSelect(String sql, Integer pageRowSize, Integer pageOffset) {
        // A null offset returns the input string itself; otherwise the same OFFSET/FETCH clause as
        // the selects is appended, so sql should not already hold one.
        if (pageOffset == null)
            return sql;
        StringBuilder builder = new StringBuilder();
        builder.append(sql).append(" OFFSET ").append(pageOffset).append(" ROWS FETCH NEXT ").append(pageRowSize).append(" ROWS ONLY ");
        return builder.toString();
    }
}
