/*
 * Generates Hive-dialect SQL for entity beans. Insert and merge walk the bean's fields through
 * EntityResolve.entityFieldInfoExecutor, whose callback fills column names, value text and bound
 * values into builders shared with the enclosing method, an ObjectBoolean deciding commas; the
 * method then wraps them in INSERT ... SELECT ... FROM DUAL or REPLACE INTO ... VALUES. Selects
 * assemble SELECT/FROM/WHERE/GROUP BY/ORDER BY plus a LIMIT offset,size clause. The minus queries
 * filter each side by its bean's own condition and join them on the compared columns, keeping
 * unmatched rows. getValue turns bit fields into integers for insert and merge.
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
import org.elmelin.framework.jdbc.resolve.info.EntityFieldInfo;
import org.elmelin.framework.jdbc.resolve.info.EntityInfo;
import org.elmelin.framework.jdbc.resolve.op.EntityFieldInfoExecutor;
import org.elmelin.framework.jdbc.statement.BlobPreparedStatementExecutor;
import org.elmelin.framework.jdbc.statement.ClobPreparedStatementExecutor;

/**
 * HIVE构造器
 *
 */
public class HiveBuilder extends SqlBuilder {
    public static final String HIVE_BUILDER = "hive";

    /**
     * 构造一个插入语句
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForInsert(T conditionModel) {
        String tableName = EntityResolve.getTableName(conditionModel);
        if (tableName == null) throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR,
                "The name of an table cannot be null.");
        //字段名称
        final StringBuilder names = new StringBuilder();
        //Value的名称
        final StringBuilder valueStatement = new StringBuilder();
        //填充字段的属性
        final List<Object> values = new ArrayList<Object>();
        //是否为第一个字段
        final ObjectBoolean isStart = new ObjectBoolean(true);
        //通过Callback实现动态的
        org.elmelin.framework.jdbc.resolve.EntityResolve.entityFieldInfoExecutor(conditionModel, new EntityFieldInfoExecutor() {
            // Called once per entity field; null values and the literal marker "FIELD->NULL" are
            // skipped, so those columns are left out of the INSERT entirely.
            @Override
            public void execute(EntityFieldInfo entityFieldInfo, String fieldName, Object value) {
//                 判断数据是否为空
                if (value != null && !value.equals("FIELD->NULL")) {
                    // A value beginning with the 11-character marker FIELD->DEAL carries raw SQL:
                    // substring(11) drops the marker and the rest is inlined in parentheses with
                    // no bound value, e.g. "FIELD->DEALcurrent_date" becomes " ( current_date ) ".
                    if (value.toString().startsWith("FIELD->DEAL")) {
                        // isStart is true only until the first column is emitted, deciding whether
                        // a comma precedes name and value text; it is an object so the anonymous
                        // callback can change it.
                        if (isStart.value) {
                            isStart.value = false;
                            names.append(fieldName);
                            valueStatement.append(" ( " + value.toString().substring(11) + " ) ");
                        } else {
                            names.append(",").append(fieldName);
                            valueStatement.append(",").append(" ( " + value.toString().substring(11) + " ) ");
                        }
                    } else {
                        if (isStart.value) {
                            isStart.value = false;
                            names.append(fieldName);
                            valueStatement.append(getValueStatement(entityFieldInfo));
                        } else {
                            names.append(",").append(fieldName);
                            valueStatement.append(",").append(getValueStatement(entityFieldInfo));
                        }
                        // Ordinary fields get value text from getValueStatement and exactly one
                        // bound value each; BLOB and CLOB types are wrapped in statement
                        // executors, others pass through getValue so bit fields become integers.
                        if (entityFieldInfo.type.equals("BLOB")) {
                            values.add(new BlobPreparedStatementExecutor(value));
                        } else if (entityFieldInfo.type.equals("CLOB")) {
                            values.add(new ClobPreparedStatementExecutor(value));
                        } else {
                            values.add(getValue(entityFieldInfo, value));
                        }
                    }
                }
            }
        });
        // Still true means the callback emitted no column, and an INSERT with an empty column list
        // is refused.
        if (isStart.value) {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR,
                    "The value of an columns cannot be empty.");
        }

        // 构建sql语句
        StringBuilder sql = new StringBuilder(5 + names.length() + valueStatement.length());
        // The row is inserted through SELECT ... FROM DUAL instead of VALUES; e.g. fields name and
        // created, with created set to "FIELD->DEALnow()", give "INSERT INTO t (name,created)
        // SELECT <name value text>, ( now() ) FROM DUAL ". Values exist only for non-raw fields,
        // in column order.
        sql.append("INSERT INTO ").append(tableName).append(" (").append(names).append(") SELECT ").append(valueStatement).append(
                " FROM DUAL ");
        return new SQL(7, sql, values, conditionModel.getClass());
    }


    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelect(Class<T> entityClass, boolean distinct, Column[] columns,
                                                                     Condition condition, String join, String groupby, String orderby, Integer pageOffset, Integer pageRowSize) {
//          数据库表的名字
        String tableName = EntityResolve.getTableName(entityClass);
        if (tableName == null)
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_TABLE_NAME_IS_NULL);
        StringBuilder sqlStr = new StringBuilder(11).append("SELECT ");
        //解析查询的值
        List<Object> values = null;
        //是否去重
        if (distinct)
            sqlStr.append(" DISTINCT ");
        // values starts null: with columns it becomes the column SQL's buffer and condition values
        // are appended to it; without columns it becomes the condition's own buffer; with neither,
        // the SQL is built with a null value list.
        if (columns != null && columns.length != 0) {
            SQL columnSQL = this.constructSelectedEntityColumn(columns, entityClass);
            //将SQL语句的字符构建
            sqlStr.append(columnSQL.getSQLStatement());
            //得到SQL语句的参数值
            values = columnSQL.getValueBuffered();
        } else {
            sqlStr.append(this.getFields(EntityResolve.getEntityInterface(entityClass)));

        }
        // A join starting with FROM, in any case after trimming, supplies the whole FROM clause
        // and the table name is not emitted.
        if (tableName != null && tableName.length() != 0 && ((join == null) || (join != null &&
                !join.trim().toUpperCase().startsWith("FROM")))) {
//             获取查询语句中的From 问题
            sqlStr.append(" FROM ").append(tableName);
        }
        /**
         * 获取Join方式的语句
         */
        if (join != null)
            sqlStr.append(" ").append(join).append(" ");
        if ((condition != null) && condition.size() != 0) {
//           获取条件 默认认为 1=1
            sqlStr.append(" WHERE 1=1 ").append(condition.getConditionStatement());
            if (values == null) {
                values = condition.getValueBuffered();
            } else
                values.addAll(condition.getValueBuffered());
        }
        /**
         * 获取分组
         */
        if ((groupby != null) && groupby.length() != 0)
            sqlStr.append(" GROUP BY ").append(groupby);
        if ((orderby != null) && orderby.length() != 0)
            sqlStr.append(" ORDER BY ").append(orderby);
        //HIVE分页条件
        if (pageOffset != null) {
            // Page clause is LIMIT offset,size: pageOffset 40 and pageRowSize 20 append " LIMIT
            // 40,20 ". It appears only when pageOffset is non-null.
            sqlStr.append(" LIMIT ").append(pageOffset).append(",").append(pageRowSize).append(" ");
        }
        return new SQL(3, sqlStr, values, entityClass);
    }

    /**
     * HIVE分页
     *
     * @param sql         sql 语句
     * @param pageRowSize 页的每一页的长度
     * @param pageOffset  页的每页的偏移
     * @return sql语句
     */
    @Override
    public String constructSQLForPagingSelect(String sql, Integer pageRowSize, Integer pageOffset) {
        // Unlike Derby, this copies sql into a new string even when pageOffset is null, returning
        // the same text unpaged.
        StringBuilder sqlStr = new StringBuilder();
        sqlStr.append(sql);
        //HIVE分页条件
        if (pageOffset != null) {
            sqlStr.append(" LIMIT ").append(pageOffset).append(",").append(pageRowSize).append(" ");
        }
        return sqlStr.toString();
    }

    /**
     * 该方法主要提供更新语句的机制
     *
     * @param mergeModel model
     * @param <T>        泛型
     * @return sql
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL[] constructSQLForMergeByBean(T mergeModel) {
        String tableName = EntityResolve.getTableName(mergeModel);
        if (tableName == null) {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_TABLE_NAME_IS_NULL);
        }
        EntityInfo entityInfo = EntityResolve.getEntityInterface(mergeModel);
        /**
         * 校验主键字段的值
         */
        for (Field field : entityInfo.key.keyField) {
            // Every key field must hold a value, read by reflection from mergeModel: a null key
            // raises JdbcDataErrorException, which is rethrown, while any other failure reading
            // the field is only printed and the loop goes on.
            try {
                Object value = field.get(mergeModel);
                if (value == null) {
                    throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_MEGER_IS_ERROR, "执行merge操作时主键Field： " + field.getName() + " 的值为空");
                }
            } catch (JdbcDataErrorException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 字段名称
        final StringBuilder names = new StringBuilder();
        // 字段名对应的值域得
        final StringBuilder valueStatement = new StringBuilder();
        //字段的数据
        final List<Object> values = new ArrayList<Object>();
        /**
         *  是否为第一个字段
         */
        final ObjectBoolean isStart = new ObjectBoolean(true);
        // Unlike the insert, every non-null value, markers included, becomes a "?" placeholder
        // with one bound value from getValue; there is no BLOB/CLOB wrapping here.
        EntityResolve.entityFieldInfoExecutor(mergeModel, new EntityFieldInfoExecutor() {
            @Override
            public void execute(EntityFieldInfo entityFieldInfo, String propertyName,
                                Object value) {
                if (value != null) {
                    if (isStart.value) {
                        isStart.value = false;
                        names.append(propertyName);
                        valueStatement.append("?");
                    } else {
                        names.append(",").append(propertyName);
                        valueStatement.append(",").append("?");
                    }
                    values.add(getValue(entityFieldInfo, value));
                }
            }
        });
        // No non-null field means nothing to write, so the merge is refused.
        if (isStart.value) {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_MEGER_COLUMN_VALUE_IS_NULL);
        }
        StringBuilder sql = new StringBuilder(5 + names.length() + valueStatement.length());
        // The merge is a single REPLACE INTO statement, e.g. "REPLACE INTO t (id,name) VALUES
        // (?,?) ", returned as a one-element array.
        sql.append("REPLACE INTO ").append(tableName).append(" (").append(names).append(") VALUES (").append(valueStatement).append(
                ") ");
        return new SQL[]{new SQL(7, sql, values, mergeModel.getClass())};
    }

    /**
     * 自定义查询
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelectDbColumn(Class<T> entityClass,
                                                                             boolean distinct, Column[] columns, Condition condition, String join, String groupby, String orderby,
                                                                             Integer pageOffset, Integer pageRowSize) {
        String tableName = EntityResolve.getTableName(entityClass);
        if (tableName == null) {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_TABLE_NAME_IS_NULL);
        }
        // Same assembly as constructSQLForSelect, except columns come from
        // constructSelectedDbColumn and an empty column list selects "*".
        StringBuilder sqlStr = new StringBuilder(11).append("SELECT ");

        List<Object> values = null;
        if (distinct) {
            sqlStr.append(" DISTINCT ");
        }
        // 构建查询的列
        if ((columns != null) && (columns.length != 0)) {
            SQL columnSQL = this.constructSelectedDbColumn(columns, entityClass);
            sqlStr.append(columnSQL.getSQLStatement());
            values = columnSQL.getValueBuffered();
        } else {
            sqlStr.append("*");

        }
        if ((tableName != null) && (tableName.length() != 0) && ((join == null) || ((join != null) && (!join.trim().toUpperCase().startsWith("FROM"))))) {
            sqlStr.append(" FROM ").append(tableName);
        }
        if (join != null) {
            sqlStr.append(" ").append(join).append(" ");
        }
        if ((condition != null) && (condition.size() != 0)) {
            sqlStr.append(" WHERE 1=1 ").append(condition.getConditionStatement());
            if (values == null) {
                values = condition.getValueBuffered();
            } else {
                values.addAll(condition.getValueBuffered());
            }
        }
        if ((groupby != null) && (groupby.length() != 0)) {
            sqlStr.append(" GROUP BY ").append(groupby);
        }
        if ((orderby != null) && (orderby.length() != 0)) {
            sqlStr.append(" ORDER BY ").append(orderby);
        }
        if (pageOffset != null) {
            //HIVE分页条件
            sqlStr.append(" LIMIT ").append(pageOffset).append(",").append(pageRowSize).append(" ");
        }
        return new SQL(3, sqlStr, values, entityClass);
    }


    /**
     * 全差集查询
     */
    @Override
    public <T extends EntityBean<?, ?, ?>, V extends EntityBean<?, ?, ?>> SQL constructSQLForFullMinus(T entity,
                                                                                                       V minusEntity, Column[] minusCloumn) {
        // Both sides are filtered by conditions built from their own beans via condition.add(bean,
        // true), so the populated fields of entity and minusEntity restrict their tables before
        // comparison.
        String tableName = EntityResolve.getTableName(entity);
        String minusTableName = EntityResolve.getTableName(minusEntity);
        Condition condition = entity.condition();
        condition.add(entity, true);
        Condition minusCondition = minusEntity.condition();
        minusCondition.add(minusEntity, true);
        EntityInfo entityInfo;
        StringBuilder joinColumnBuffered = new StringBuilder();
        StringBuilder minusCloumnBuffered;
        String whereColumn = null;
        // Without explicit columns, both sides select the entity's dbColumns, also from
        // minusTableName, and are joined on every mapped column, with the entity's main key column
        // tested for NULL.
        if (minusCloumn == null || minusCloumn.length == 0) {
            minusCloumnBuffered = new StringBuilder();
            entityInfo = EntityResolve.getEntityInterface(entity.getClass());
            minusCloumnBuffered.append(entityInfo.dbColumns);
            for (EntityFieldInfo fieldInfo : entityInfo.columnList) {
                joinColumnBuffered.append("t1.").append(fieldInfo.columnName).append("=t2.").append(fieldInfo.columnName)
                        .append(
                                " AND ");
            }
            whereColumn = entityInfo.key.mainColumnName;
            // Cutting 4 characters removes "AND " from the last " AND ", leaving a space: columns
            // A and B give "t1.A=t2.A AND t1.B=t2.B ". An empty column list would make the length
            // negative and setLength would throw.
            joinColumnBuffered.setLength(joinColumnBuffered.length() - 4);
        } else {
            minusCloumnBuffered = this.constructSelectedDbColumn(minusCloumn, entity.getClass()).getSQLStatement();
            for (int i = 0; i < minusCloumn.length; i++) {
                Column column = minusCloumn[i];
                joinColumnBuffered.append("t1.").append(column.columnName).append("=t2.").append(column.columnName).append(
                        " AND ");
            }
            // With explicit columns, the first column is the one tested for NULL to detect an
            // unmatched row.
            whereColumn = minusCloumn[0].columnName;
            joinColumnBuffered.setLength(joinColumnBuffered.length() - 4);
        }
        List<Object> values = new ArrayList<Object>();
        StringBuilder builder = new StringBuilder();
        // First branch: entity rows left-joined to minus rows, kept where t2's test column is
        // NULL, i.e. rows found only in tableName. Each side adds constant TABLE_NAME and
        // TABLE_ALIAS columns naming its source.
        builder.append("(SELECT t1.* FROM (SELECT '").append(tableName).append("' AS TABLE_NAME, ").append(
                "'T1' AS TABLE_ALIAS,").append(minusCloumnBuffered)
                .append(" FROM ").append(tableName).append(" WHERE 1=1  ").append(condition.getConditionStatement()).append(") as t1 ");
        builder.append(" left join ").append("(SELECT '").append(minusTableName).append("' AS TABLE_NAME, ").append(
                "'T2' AS TABLE_ALIAS,").append(minusCloumnBuffered)
                .append(" FROM ").append(minusTableName).append(" WHERE 1=1  ").append(minusCondition.getConditionStatement()).append(
                ") as t2 ");
        builder.append(" on ").append(joinColumnBuffered).append(" WHERE t2.").append(
                whereColumn).append(" IS NULL)");
        // Bound values follow placeholder order: entity condition, then minus condition, for this
        // branch, and the same pair again after the second branch.
        values.addAll(condition.getValueBuffered());
        values.addAll(minusCondition.getValueBuffered());
        // Second branch mirrors the first with a right join and t1's test column NULL, selecting
        // t2.* so it returns rows found only in minusTableName; UNION ALL keeps both sets without
        // removing duplicates.
        builder.append("UNION ALL(SELECT t2.* FROM (SELECT '").append(tableName).append("' AS TABLE_NAME, ")
                .append("'T1' AS TABLE_ALIAS,").append(minusCloumnBuffered).append(
                " FROM ").append(tableName).append(" WHERE 1=1  ").append(condition.getConditionStatement()).append(") as t1 ");
        builder.append(" right join ").append("(SELECT '").append(minusTableName).append("' AS TABLE_NAME, ")
                .append(
                        "'T2' AS TABLE_ALIAS,").append(minusCloumnBuffered).append(" FROM ").append(minusTableName).append(
                " WHERE 1=1  ").append(minusCondition.getConditionStatement()).append(") as t2 ");
        builder.append(" on ").append(joinColumnBuffered).append(" WHERE t1.").append(whereColumn)
                .append(" IS NULL)");
        values.addAll(condition.getValueBuffered());
        values.addAll(minusCondition.getValueBuffered());
        return new SQL(3, builder.toString(), values, entity.getClass());
    }

    /**
     * 左差集查询
     */
    @Override
    public <T extends EntityBean<?, ?, ?>, V extends EntityBean<?, ?, ?>> SQL constructSQLForLeftMinus(T entity,
                                                                                                      V minusEntity, Column[] minusCloumn) {
        // Left minus is the first branch of the full minus on its own, without the TABLE_NAME and
        // TABLE_ALIAS tags or surrounding parentheses: rows of tableName with no matching row in
        // minusTableName.
        String tableName = EntityResolve.getTableName(entity);
        String minusTableName = EntityResolve.getTableName(minusEntity);
        Condition condition = entity.condition();
        condition.add(entity, true);
        Condition minusCondition = minusEntity.condition();
        minusCondition.add(minusEntity, true);
        EntityInfo entityInfo;
        StringBuilder joinColumnBuffered = new StringBuilder();
        StringBuilder minusCloumnBuffered;

        String whereColumn = null;
        if (minusCloumn == null || minusCloumn.length == 0) {
            minusCloumnBuffered = new StringBuilder();
            entityInfo = EntityResolve.getEntityInterface(entity.getClass());
            minusCloumnBuffered.append(entityInfo.dbColumns);
            for (EntityFieldInfo fieldInfo : entityInfo.columnList) {
                joinColumnBuffered.append("t1.").append(fieldInfo.columnName).append("=t2.").append(fieldInfo.columnName)
                        .append(
                                " AND ");
            }
            whereColumn = entityInfo.key.mainColumnName;
            joinColumnBuffered.setLength(joinColumnBuffered.length() - 4);
        } else {
            minusCloumnBuffered = this.constructSelectedDbColumn(minusCloumn, entity.getClass()).getSQLStatement();
            for (int i = 0; i < minusCloumn.length; i++) {
                Column column = minusCloumn[i];
                joinColumnBuffered.append("t1.").append(column.columnName).append("=t2.").append(column.columnName).append(
                        " AND ");
            }
            whereColumn = minusCloumn[0].columnName;
            joinColumnBuffered.setLength(joinColumnBuffered.length() - 4);
        }
        List<Object> values = new ArrayList<Object>();
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT t1.* FROM (SELECT ").append(minusCloumnBuffered).append(" FROM ").append(tableName).append(
                " WHERE 1=1  ").append(condition.getConditionStatement()).append(") as t1 ");
        builder.append(" left join ").append("(SELECT ").append(minusCloumnBuffered).append(" FROM ").append(
                minusTableName).append(
                " WHERE 1=1  ").append(minusCondition.getConditionStatement()).append(") as t2 ");
        builder.append(" on ").append(joinColumnBuffered).append(" WHERE t2.").append(
                whereColumn).append(" IS NULL");
        // One set of values per condition, entity first, matching the order their text appears.
        values.addAll(condition.getValueBuffered());
        values.addAll(minusCondition.getValueBuffered());
        return new SQL(3, builder.toString(), values, entity.getClass());
    }

    @Override
    protected Object getValue(EntityFieldInfo entityFieldInfo, Object value) {
        // Bit fields are bound as integers parsed from their string form, e.g. "1" or 1 gives 1; a
        // value that does not print as an integer, such as Boolean true, makes parseInt throw
        // NumberFormatException. Other types pass through unchanged.
        if (entityFieldInfo.isBit) {
            return Integer.parseInt(String.valueOf(value));
        }
        return value;
    }
}
