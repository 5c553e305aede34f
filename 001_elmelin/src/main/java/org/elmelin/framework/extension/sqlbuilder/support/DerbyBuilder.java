package org.elmelin.framework.extension.sqlbuilder.support;

import java.util.ArrayList;
import java.util.Arrays;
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
        if (columns != null && columns.length != 0) {
            SQL columnSQL = this.constructSelectedEntityColumn(columns, entityClass);
            sqlStr.append(columnSQL.getSQLStatement());
            values = columnSQL.getValueBuffered();
        } else {
            sqlStr.append(this.getFields(EntityResolve.getEntityInterface(entityClass)));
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
         * 分页语句
         */
        if (pageOffset != null) {
            sqlStr.append(" OFFSET ").append(pageOffset).append(" ROWS FETCH NEXT ").append(pageRowSize).append(" ROWS ONLY ");
        }
        return new SQL(3, sqlStr, values, entityClass);
    }

    /**
     * 合并：Derby 的 MERGE 只收表作来源，以单行表 SYSIBM.SYSDUMMY1 为来源，按主键匹配
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL[] constructSQLForMergeByBean(T mergeModel) {
        String tableName = EntityResolve.getTableName(mergeModel);
        List<EntityFieldInfo> keys = Arrays.asList(EntityResolve.getEntityInterface(mergeModel).key.keyFieldInfo);
        StringBuilder on = new StringBuilder(), update = new StringBuilder(), names = new StringBuilder(), insert = new StringBuilder();
        List<Object> values = new ArrayList<Object>(), updateValues = new ArrayList<Object>(), insertValues = new ArrayList<Object>();
        EntityResolve.entityFieldInfoExecutor(mergeModel, new EntityFieldInfoExecutor() {
            @Override
            public void execute(EntityFieldInfo entityFieldInfo, String fieldName, Object value) {
                if (value == null)
                    return;
                if (keys.contains(entityFieldInfo)) {
                    on.append(on.length() == 0 ? "" : " AND ").append(tableName).append(".").append(fieldName).append(" = ?");
                    values.add(getValue(entityFieldInfo, value));
                } else if (value.equals("FIELD->NULL")) {
                    update.append(",").append(fieldName).append(" = NULL");
                    return;
                } else {
                    update.append(",").append(fieldName).append(" = ?");
                    updateValues.add(getValue(entityFieldInfo, value));
                }
                names.append(",").append(fieldName);
                insert.append(",?");
                insertValues.add(getValue(entityFieldInfo, value));
            }
        });
        StringBuilder sql = new StringBuilder("MERGE INTO ").append(tableName).append(" USING SYSIBM.SYSDUMMY1 ON ").append(on);
        if (update.length() != 0)
            sql.append(" WHEN MATCHED THEN UPDATE SET ").append(update.substring(1));
        sql.append(" WHEN NOT MATCHED THEN INSERT (").append(names.substring(1)).append(") VALUES (").append(insert.substring(1)).append(")");
        values.addAll(updateValues);
        values.addAll(insertValues);
        return new SQL[] { new SQL(2, sql, values, mergeModel.getClass()) };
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
        return " EXCEPT ";
    }

    /**
     * 构建分页语句
     */
    @Override
    public String constructSQLForPagingSelect(String sql, Integer pageRowSize, Integer pageOffset) {
        if (pageOffset == null)
            return sql;
        StringBuilder builder = new StringBuilder();
        builder.append(sql).append(" OFFSET ").append(pageOffset).append(" ROWS FETCH NEXT ").append(pageRowSize).append(" ROWS ONLY ");
        return builder.toString();
    }
}
