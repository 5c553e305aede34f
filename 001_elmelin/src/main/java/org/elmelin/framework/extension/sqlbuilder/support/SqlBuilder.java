/*
 * Turns annotated entity beans, column lists and condition objects into SQL text for INSERT,
 * UPDATE, DELETE, SELECT, COUNT and MINUS queries, mostly paired with the ordered list of values
 * to bind to its placeholders. Entity-driven methods walk the bean's fields through
 * EntityResolve.entityFieldInfoExecutor, whose callback appends one fragment and, when a
 * placeholder is written, one value, so text order and value order stay aligned. Field values
 * equal to "FIELD->NULL" or starting with "FIELD->DEAL" are markers: in updates the first writes
 * SQL NULL (inserts omit the column), and the second splices the rest of the string in as raw SQL.
 * The by-id, by-ids and self methods build a Condition and delegate to the general builders.
 * Placeholder text, bound values, literal text and the MINUS keyword come from protected hooks
 * that a subclass can override.
 */
package org.elmelin.framework.extension.sqlbuilder.support;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.exception.JdbcDataErrorException;
import org.elmelin.framework.exception.OrmSetuErrorCode;
import org.elmelin.framework.extension.sqlbuilder.SetuSqlBuilder;
import org.elmelin.framework.jdbc.core.Column;
import org.elmelin.framework.jdbc.core.Condition;
import org.elmelin.framework.jdbc.core.ConditionItem;
import org.elmelin.framework.jdbc.core.ObjectBoolean;
import org.elmelin.framework.jdbc.core.PreCmpiledStatement;
import org.elmelin.framework.jdbc.core.SQL;
import org.elmelin.framework.jdbc.resolve.EntityResolve;
import org.elmelin.framework.jdbc.resolve.info.EntityFieldInfo;
import org.elmelin.framework.jdbc.resolve.info.EntityInfo;
import org.elmelin.framework.jdbc.resolve.info.EntityKeyInfo;
import org.elmelin.framework.jdbc.resolve.op.EntityFieldInfoExecutor;
import org.elmelin.framework.jdbc.statement.BlobPreparedStatementExecutor;
import org.elmelin.framework.jdbc.statement.ClobPreparedStatementExecutor;
import org.elmelin.framework.utils.CommonUtil;

/**
 * SQL生成器父类
 */
@SuppressWarnings("static-access")
public abstract class SqlBuilder implements SetuSqlBuilder
{
    /**
     * Returns the current local time as text, with the date, then the time down to milliseconds.
     */
    protected String getTimeNow()
    {
        // A single S prints milliseconds with no zero padding, so 5 ms shows as ".5" and 123 ms as
        // ".123". A fresh formatter is made on each call, so no SimpleDateFormat instance is
        // shared between threads.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S");
        return dateFormat.format(new Date());
    }
    
    /**
     * 根据 一个 ConditionItem得到这个Condition
     * 
     * @param conditionItem
     * @return Condition
     */
    protected Condition buildCondition(ConditionItem conditionItem)
    {
        // Wraps a single item in a new Condition; the by-id and by-ids helpers below use it with
        // "=" for one id and "IN" for an array of ids.
        return new Condition().add(conditionItem);
    }
    
    /**
     * 
     * 根据实体的信息过及传入的实体 构造出实体的Primary的 ConditionItem
     * 
     * @param model 实体
     * @return Condition 注解模型条件
     */
    protected <T extends EntityBean<?, ?, ?>> Condition constructUpdateConditionItemByEntityKeyInfo(T model)
    {
        
        // Builds one "column = value" item per key field, in the order keyFieldInfo lists them,
        // reading each value reflectively from the model. Update-self, delete-self and the
        // select-by-id helpers all get their WHERE condition from here.
        final EntityKeyInfo keyInfo;
        try
        {
            keyInfo = EntityResolve.getKeyField(model);
            final Condition condition = new Condition();
            
            for (EntityFieldInfo field : keyInfo.keyFieldInfo)
            {
                Object value = field.field.get(model);
                // A key field with no value is rejected before any SQL text exists, so a statement
                // comparing a key column with null is never produced; an entity whose id is unset
                // fails here.
                if (CommonUtil.isNull(value))
                {
                    throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR,
                        "Entity key field ConditionItem  get value is null ");
                }
                
                condition.add(new ConditionItem(field.columnName, "=", value));
            }
            
            return condition;
        }
        catch (IllegalArgumentException | IllegalAccessException e)
        {
            // Reflection failures, such as an inaccessible field or a model that is not an
            // instance of the field's class, are rethrown as the builder's own error code with a
            // fixed message.
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR,
                "Entity field get value error ");
        }
        
    }
    
    /**
     * 获得 SQL 串
     * 
     * @param sqlList sql List
     * @return String SQL串
     */
    protected static String getSqlString(SQL... sqlList)
    {
        // Builds readable text with every "?" replaced by its value in single quotes, using the
        // value's toString text. Several SQL objects are concatenated in argument order with no
        // separator between them.
        StringBuilder builder = new StringBuilder();
        String sql = null;
        for (SQL sqlValue : sqlList)
        {
            sql = sqlValue.getSQLString();
            Object[] objects = sqlValue.getValues();
            // String.split drops trailing empty pieces, so "a=? AND b=?" gives only ["a=", " AND
            // b="]; the last value is therefore added after the loop.
            String[] sqls = sql.split("\\?");
            for (int i = 0; i < sqls.length; i++)
            {
                try
                {
                    // Every piece except the last is followed by the value at the same index; the
                    // last piece is the text after the final placeholder, or the whole text if
                    // there is none.
                    if (i < sqls.length - 1)
                    {
                        builder.append(sqls[i] + "'" + objects[i] + "'");
                    }
                    else
                    {
                        builder.append(sqls[i]);
                    }
                }
                catch (Exception e)
                {
                    // If objects is null or shorter than the placeholder count, the exception is
                    // swallowed and that piece, text and value together, is left out of the
                    // result.
                    continue;
                }
            }
            
            // Restores the value lost to split: with "a=? AND b=?" and values [1, 2], the loop
            // yields "a='1' AND b=" and this appends " '2'".
            if (sql.endsWith("?"))
            {
                builder.append(" '" + objects[objects.length - 1] + "'");
            }
            
        }
        
        String sqlString = builder.toString();
        
        return sqlString;
    }
    
    /**
     * 构造出插入的SQL串和(插入列字段(?,?,?...),(值:?,?,?...))
     * 
     * @param conditionModel 带注解实体
     * @return SQL
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForInsert(final T conditionModel)
    {
        // Builds a single-row INSERT from the entity's non-null fields, with one placeholder and
        // one bound value per ordinary field. Raw-expression fields write their text with no
        // value, and a null table name or an entity with nothing to insert is rejected.
        final String tableName = EntityResolve.getTableName(conditionModel);
        if (tableName == null)
        {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR,
                "The name of an table cannot be null.");
        }
        final StringBuilder names = new StringBuilder(); // 列
        final StringBuilder valueStatement = new StringBuilder(); // 列值
        
        final List<Object> values = new ArrayList<>();
        // A mutable holder is needed because the anonymous callback may only capture effectively
        // final locals; it stays true until the first column is written and then decides whether a
        // comma goes before the next one.
        final ObjectBoolean isStart = new ObjectBoolean(true);
        
        // 设置insert语句
        EntityResolve.entityFieldInfoExecutor(conditionModel, new EntityFieldInfoExecutor()
        {
            // Called once per mapped field with its metadata, field name and current value; names
            // and valueStatement grow in step, so the nth column name lines up with the nth value
            // expression.
            @Override
            public void execute(EntityFieldInfo entityFieldInfo, String fieldName, Object value)
            {
                // FIELD->NULL 数据库记录为null
                if (value == null || value.equals("FIELD->NULL"))
                {
                    // Null values and the "FIELD->NULL" marker both leave the column out of the
                    // INSERT entirely, so the database applies whatever it does for an omitted
                    // column.
                    return;
                }
                
                // "FIELD->DEAL" is 11 characters long, so substring(11) keeps only the expression
                // after it; "FIELD->DEALSYSDATE" becomes "(SYSDATE)" in the VALUES list, with no
                // value added to the bound list.
                if (value.toString().startsWith("FIELD->DEAL"))
                {
                    if (isStart.value)
                    {
                        isStart.value = false;
                        names.append(fieldName);
                        
                        valueStatement.append("(").append(value.toString().substring(11)).append(")");
                    }
                    else
                    {
                        names.append(",").append(fieldName);
                        
                        valueStatement.append(",(").append(value.toString().substring(11)).append(")");
                    }
                }
                else
                {
                    if (isStart.value)
                    {
                        isStart.value = false;
                        names.append(fieldName);
                        
                        valueStatement.append(getValueStatement(entityFieldInfo));
                    }
                    else
                    {
                        names.append(",").append(fieldName);
                        valueStatement.append(",").append(getValueStatement(entityFieldInfo));
                        
                    }
                    
                    // The type string is compared exactly, so only "BLOB" and "CLOB" written in
                    // upper case get the large-object wrappers, which the statement layer receives
                    // in place of the raw value.
                    if (entityFieldInfo.type.equals("BLOB"))
                    {
                        values.add(new BlobPreparedStatementExecutor(value));
                    }
                    else
                    {
                        if (entityFieldInfo.type.equals("CLOB"))
                        {
                            values.add(new ClobPreparedStatementExecutor(value));
                        }
                        else
                        {
                            // Ordinary values pass through the getValue hook, which returns the
                            // value unchanged in this class.
                            values.add(getValue(entityFieldInfo, value));
                        }
                        
                    }
                }
                
            }
        });
        
        // Still true means the callback wrote no column, because every field was null or
        // "FIELD->NULL", so there is no valid INSERT to build.
        if (isStart.value)
        {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR,
                "The value of an columns cannot be empty.");
        }
        
        // For fields name="Ann", age=null and ts="FIELD->DEALNOW()" this gives "INSERT INTO T
        // (name,ts) VALUES ( ? ,(NOW())) " with values ["Ann"]; the initial capacity is only a
        // sizing hint.
        StringBuilder sql =
            new StringBuilder(5 + names.length() + valueStatement.length()).append("INSERT INTO ")
                .append(tableName)
                .append(" (")
                .append(names)
                .append(") VALUES (")
                .append(valueStatement)
                .append(") ");
        
        return new SQL(7, sql, values, conditionModel.getClass());
    }
    
    /**
     * 构造出插入的SQL
     * 
     * @param list 带注解实体的list集合
     * @param columns 需要插入的列名集合
     * @return 返回拼装后SQL
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends EntityBean<?, ?, ?>> Object[] constructSQLForInsert(List<T> list, Column[] columns)
    {
        // Builds one INSERT text for a batch plus a value matrix; the table and metadata come from
        // the first element's runtime class, so the list must be non-empty and its elements are
        // read as that class.
        final Class<T> entityClass = (Class<T>)list.get(0).getClass();
        final String tableName = EntityResolve.getTableName(entityClass);
        if (tableName == null)
        {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR,
                "The name of an table cannot be null.");
        }
        final StringBuilder builder = new StringBuilder();
        final StringBuilder valuesBuilder = new StringBuilder();
        builder.append("INSERT INTO ").append(tableName).append(" (");
        valuesBuilder.append(") VALUES (");
        
        // fields[i] holds the metadata found in columnMap under columns[i].columnName, so column
        // order, placeholder order and matrix row order are all the same.
        EntityFieldInfo[] fields = new EntityFieldInfo[columns.length];
        final EntityInfo entityInfo = EntityResolve.getEntityInterface(entityClass);
        for (int i = 0; i < columns.length; i++)
        {
            final Column column = columns[i];
            builder.append(column.columnName).append(",");
            fields[i] = entityInfo.columnMap.get(column.columnName);
            valuesBuilder.append(getValueStatement(fields[i])).append(",");
        }
        
        // Both builders end with a trailing comma at this point, and dropping one character
        // removes it; this relies on columns holding at least one entry.
        builder.setLength(builder.length() - 1);
        
        valuesBuilder.setLength(valuesBuilder.length() - 1);
        valuesBuilder.append(")");
        
        // The matrix is column-major: values[j][i] is column j of entity i, so 2 columns and 3
        // entities give Object[2][3], each inner array being one column's values across the batch.
        Object[][] values = new Object[columns.length][list.size()];
        
        T entity = null;
        EntityFieldInfo entityFieldInfo = null;
        for (int i = 0; i < list.size(); i++)
        {
            entity = list.get(i);
            for (int j = 0; j < fields.length; j++)
            {
                try
                {
                    entityFieldInfo = fields[j];
                    // Each cell is the field read reflectively from the entity and passed through
                    // the getValue hook.
                    values[j][i] = getValue(entityFieldInfo, entityFieldInfo.field.get(entity));
                }
                catch (IllegalArgumentException | IllegalAccessException e)
                {
                    // A cell whose reflective read fails is left null and the loop moves on to the
                    // next column.
                    continue;
                }
                
            }
            
        }
        
        // Element 0 is the SQL text, such as "INSERT INTO T (A,B) VALUES ( ? , ? )", and element 1
        // is the Object[][] matrix described above.
        Object[] attr = new Object[2];
        attr[0] = builder.append(valuesBuilder).toString();
        attr[1] = values;
        return attr;
    }
    
    /**
     * 构造出插入的SQL
     * 
     * @param entityClazz 实体类型
     * @param columns 需要插入的列名集合
     * @return 返回拼装后SQL
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> String constructSQLForInsert(Class<T> entityClazz, Column[] columns)
    {
        // Same text as the batch overload but with no values read; a column name missing from
        // columnMap passes null to getValueStatement, which this class ignores.
        final String tableName = EntityResolve.getTableName(entityClazz);
        if (tableName == null)
        {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR,
                "The name of an table cannot be null.");
        }
        final StringBuilder builder = new StringBuilder();
        final StringBuilder valuesBuilder = new StringBuilder();
        builder.append("INSERT INTO ").append(tableName).append(" (");
        valuesBuilder.append(") VALUES (");
        
        final EntityInfo entityInfo = EntityResolve.getEntityInterface(entityClazz);
        for (Column column : columns)
        {
            builder.append(column.columnName).append(",");
            EntityFieldInfo entityFieldInfo = entityInfo.columnMap.get(column.columnName);
            valuesBuilder.append(getValueStatement(entityFieldInfo)).append(",");
        }
        
        builder.setLength(builder.length() - 1);
        
        valuesBuilder.setLength(valuesBuilder.length() - 1);
        valuesBuilder.append(")");
        return builder.append(valuesBuilder).toString();
    }
    
    /**
     * 构造出自己更新自己SQL
     * 
     * @param model 带注解实体
     * @return SQL 更新SQL
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForUpdateSelf(T model)
    {
        // Updates the row identified by the model's own key values; a null key value throws before
        // any UPDATE text is built.
        return constructSQLForUpdate(model, constructUpdateConditionItemByEntityKeyInfo(model));
    }
    
    /**
     * 构造出自定义条件更新SQL
     * 
     * @param model 带注解实体
     * @param condition 条件注解模型
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForUpdate(T model, final Condition condition)
    {
        // Builds an UPDATE whose SET list comes from the model's non-null, non-key fields and
        // whose WHERE text and values come from the given Condition.
        if (model == null)
        {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR,
                "The value of an model cannot be null.");
        }
        
        // 返回的SQL语句
        final StringBuilder sql =
            new StringBuilder().append("UPDATE ").append(EntityResolve.getTableName(model)).append(" SET ");
        
        // Key fields are matched by Java field name, so an entity with a composite key has every
        // key field left out of the SET list.
        final EntityKeyInfo primaryKey = EntityResolve.getKeyField(model);
        
        final List<Object> values = new ArrayList<>();
        final ObjectBoolean objectBoolean = new ObjectBoolean(true);
        
        EntityResolve.entityFieldInfoExecutor(model, new EntityFieldInfoExecutor()
        {
            @Override
            public void execute(EntityFieldInfo entityFieldInfo, String fieldName, Object value)
            {
                // 如果是主键字段排出
                for (EntityFieldInfo field : primaryKey.keyFieldInfo)
                {
                    if (field.fieldName.equals(fieldName))
                    {
                        return;
                    }
                }
                
                // A null field means "leave this column unchanged"; to write NULL a caller stores
                // the "FIELD->NULL" marker instead.
                if (value == null)
                {
                    return;
                }
                
                // The first SET item gets no leading comma and later ones get ","; appending the
                // empty string leaves the text unchanged.
                if (objectBoolean.value)
                {
                    objectBoolean.value = false;
                    sql.append("");
                }
                else
                {
                    sql.append(",");
                }
                
                // FIELD->NULL 数据库记录为null
                if (value.equals("FIELD->NULL"))
                {
                    sql.append(fieldName).append("=NULL");
                }
                else if (value.toString().startsWith("FIELD->DEAL"))
                {
                    // The expression after the 11-character marker is wrapped in parentheses, so
                    // "FIELD->DEALcnt+1" gives "cnt=(cnt+1)" with no bound value.
                    sql.append(fieldName).append("=(").append(value.toString().substring(11)).append(")");
                }
                else
                {
                    // The placeholder text comes from getValueStatement and the value from
                    // getValue, added together so the value list follows the placeholder order.
                    sql.append(fieldName).append("=").append(getValueStatement(entityFieldInfo));
                    values.add(getValue(entityFieldInfo, value));
                }
                
            }
        });
        
        // No SET item was written, because every non-key field was null, so the statement is
        // rejected.
        if (objectBoolean.value)
        {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR,
                "The value of an columns cannot be empty.");
        }
        
        if (condition != null && condition.size() != 0)
        {
            // Condition values are appended after all SET values, matching their position in the
            // text, where the WHERE placeholders come after the SET placeholders.
            sql.append(" WHERE 1=1 ").append(condition.getConditionStatement());
            values.addAll(condition.getValueBuffered());
        }
        
        return new SQL(2, sql, values, model.getClass());
    }
    
    /**
     * 构造出根据主键更新SQL
     * 
     * @param model 带注解实体
     * @param ids 主键值
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForUpdateByIds(T model, String... ids)
    {
        // Uses the entity's main key column with IN and the whole ids array as the item's value;
        // how the array turns into placeholders is up to ConditionItem.
        return constructSQLForUpdate(model, buildCondition(new ConditionItem(EntityResolve.getKeyField(model).mainColumnName,
            "IN",
            ids)));
    }
    
    /**
     * 构造出自定义条件更新SQL
     * 
     * @param model 带注解实体
     * @param conditionModel 条件注解模型
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForUpdate(T model, final T conditionModel)
    {
        // Builds an UPDATE whose SET list comes from model and whose WHERE clause is an AND of
        // equality tests on every non-null field of conditionModel.
        if (model == null)
        {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR,
                "The value of an model cannot be null.");
        }
        
        // 返回的SQL语句
        final StringBuilder sql =
            new StringBuilder().append("UPDATE ").append(EntityResolve.getTableName(model)).append(" SET ");
        
        // Only the main key column name is compared against each field name to decide which field
        // is left out of the SET list.
        final String primaryKey = EntityResolve.getKeyField(model).mainColumnName;
        
        final List<Object> values = new ArrayList<>();
        final ObjectBoolean objectBoolean = new ObjectBoolean(true);
        
        EntityResolve.entityFieldInfoExecutor(model, new EntityFieldInfoExecutor()
        {
            @Override
            public void execute(EntityFieldInfo entityFieldInfo, String fieldName, Object value)
            {
                // 如果是主键字段排出
                if (primaryKey.equals(fieldName))
                {
                    return;
                }
                
                if (value == null)
                {
                    return;
                }
                
                if (objectBoolean.value)
                {
                    objectBoolean.value = false;
                    sql.append("");
                }
                else
                {
                    sql.append(",");
                }
                
                // FIELD->NULL 数据库记录为null
                if (value.equals("FIELD->NULL"))
                {
                    sql.append(fieldName).append("=NULL");
                }
                else if (value.toString().startsWith("FIELD->DEAL"))
                {
                    // Unlike the Condition overload, the raw expression is written without
                    // surrounding parentheses, e.g. "cnt=cnt+1".
                    sql.append(fieldName).append("=").append(value.toString().substring(11));
                    
                }
                else
                {
                    sql.append(fieldName).append("=").append(getValueStatement(entityFieldInfo));
                    values.add(getValue(entityFieldInfo, value));
                }
                
            }
        });
        
        if (objectBoolean.value)
        {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR,
                "The value of an columns cannot be empty.");
        }
        
        final StringBuilder whereBuilder = new StringBuilder();
        // Each non-null field of conditionModel becomes "name =  ? ", joined with " AND ", and its
        // value is appended after all SET values so text order matches value order; marker strings
        // are bound here as ordinary values.
        EntityResolve.entityFieldInfoExecutor(conditionModel, new EntityFieldInfoExecutor()
        {
            @Override
            public void execute(EntityFieldInfo entityFieldInfo, String propertyName, Object value)
            {
                if (value != null)
                {
                    if (whereBuilder.length() == 0)
                    {
                        whereBuilder.append(propertyName)
                            .append(" = ")
                            .append(getValueStatement(entityFieldInfo));
                    }
                    else
                    {
                        whereBuilder.append(" AND ")
                            .append(propertyName)
                            .append(" = ")
                            .append(getValueStatement(entityFieldInfo));
                    }
                    values.add(getValue(entityFieldInfo, value));
                }
            }
        });
        
        sql.append(" WHERE ").append(whereBuilder);
        
        return new SQL(2, sql, values, model.getClass());
    }
    
    /**
     * 构造出自定义条件更新SQL
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> String constructSQLForUpdate(T model,
        PreCmpiledStatement preCmpiledCondtion)
    {
        
        // Returns plain SQL with values written into the text as quoted literals rather than
        // placeholders, so there is no value list; the WHERE text comes from the precompiled
        // condition.
        if (model == null)
        {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR,
                "The value of an model cannot be null.");
        }
        
        // 返回的SQL语句
        final StringBuilder sql =
            new StringBuilder().append("UPDATE ").append(EntityResolve.getTableName(model)).append(" SET ");
        
        final String primaryKey = EntityResolve.getKeyField(model).mainColumnName;
        final ObjectBoolean objectBoolean = new ObjectBoolean(true);
        
        EntityResolve.entityFieldInfoExecutor(model, new EntityFieldInfoExecutor()
        {
            @Override
            public void execute(EntityFieldInfo entityFieldInfo, String fieldName, Object value)
            {
                // 如果是主键字段排出
                if (primaryKey.equals(fieldName))
                {
                    return;
                }
                
                if (value == null)
                {
                    return;
                }
                
                if (objectBoolean.value)
                {
                    objectBoolean.value = false;
                    sql.append("");
                }
                else
                {
                    sql.append(",");
                }
                
                // FIELD->NULL 数据库记录为null
                if (value.equals("FIELD->NULL"))
                {
                    sql.append(fieldName).append("=NULL");
                }
                else if (value.toString().startsWith("FIELD->DEAL"))
                {
                    // The raw expression goes through the getValueStr hook and is written
                    // unquoted.
                    sql.append(fieldName).append("=").append(getValueStr(entityFieldInfo, value.toString().substring(11)));
                    
                }
                else
                {
                    
                    // Ordinary values become quoted literals; a value O'Brien is written as
                    // 'O''Brien', since embedded single quotes are doubled.
                    sql.append(fieldName).append("=").append(toStringLiteral(getValueStr(entityFieldInfo, value)));
                }
                
            }
        });
        
        if (objectBoolean.value)
        {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR,
                "The value of an columns cannot be empty.");
        }
        
        if (preCmpiledCondtion != null && preCmpiledCondtion.size() != 0)
        {
            // Only the condition's text is appended; the values behind it stay inside
            // preCmpiledCondtion.
            sql.append(" WHERE ").append(preCmpiledCondtion.getPreCmpiledSqlString());
        }
        
        return sql.toString();
    }
    
    /**
     * 构造出根据map更新
     * 
     * @param updatefiledMap 需要更新的字段Map 只构造简单条件语句
     * @param entityClazz 类型
     * @param ids id字符串
     * @return 返回拼装后的SQL
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForUpdate(Map<String, Object> updatefiledMap,
        Class<T> entityClazz, String[] ids)
    {
        // Restricts the map-driven update to rows whose key column is IN ids.
        return constructSQLForUpdate(updatefiledMap,
            buildCondition(new ConditionItem(EntityResolve.getKeyColumnName(entityClazz), "IN", ids)),
            entityClazz);
    }
    
    /**
     * 构造出根据map更新
     * 
     * @param updateFiledMap 需要更新的字段Map
     * @param condition 注解模型
     * @param entityClazz 类型
     * @return 返回拼装后的SQL
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForUpdate(Map<String, Object> updateFiledMap,
        final Condition condition, Class<T> entityClazz)
    {
        // Builds an UPDATE from a map of column name to value; the keys are written as given, and
        // an empty or null map is rejected.
        if (updateFiledMap == null || updateFiledMap.size() == 0)
        {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR,
                "The value of an model cannot be null.");
        }
        
        // 返回的SQL语句
        final StringBuilder sql = new StringBuilder().append("UPDATE ")
            .append(EntityResolve.getTableName(entityClazz))
            .append(" SET ");
        
        final String primaryKey = EntityResolve.getKeyColumnName(entityClazz);
        
        final List<Object> values = new ArrayList<>();
        
        final ObjectBoolean objectBoolean = new ObjectBoolean(true);
        // SET items follow the map's iteration order, and each bound value is appended in that
        // same order, so a map with an unstable order still keeps text and values aligned.
        for (String fieldName : updateFiledMap.keySet())
        {
            // 如果是主键字段排出
            if (primaryKey.equals(fieldName))
            {
                // The key column entry is skipped; a map holding only the key column writes no SET
                // item and is rejected below.
                continue;
            }
            
            Object value = updateFiledMap.get(fieldName);
            
            if (objectBoolean.value)
            {
                objectBoolean.value = false;
                sql.append("");
            }
            else
            {
                sql.append(",");
            }
            
            // Here a null value writes "col=NULL", unlike the entity overloads, where null means
            // "leave unchanged".
            if (value == null)
            {
                sql.append(fieldName).append("=NULL");
            }
            else if (value instanceof String)
            {
                sql.append(fieldName).append("=?");
                values.add(value);
            }
            else if (value instanceof Column)
            {
                // A Column value copies another column of the same row with no bound value, e.g.
                // {total: Column "amount"} gives "total=amount".
                Column column = (Column)value;
                
                sql.append(fieldName).append("=").append(column.columnName);
            }
            else
            {
                // Strings and all other non-Column values are bound through a placeholder as they
                // are, with no getValue hook applied.
                sql.append(fieldName).append("=?");
                values.add(value);
            }
        }
        
        if (objectBoolean.value)
        {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR,
                "The value of an columns cannot be empty.");
        }
        
        if (condition != null && condition.size() != 0)
        {
            // Condition values follow the SET values, matching their order in the text.
            sql.append(" WHERE 1=1 ").append(condition.getConditionStatement());
            values.addAll(condition.getValueBuffered());
        }
        
        return new SQL(2, sql, values, entityClazz);
    }
    
    /**
     * 构造出删除的SQL串
     * 
     * @param entityClazz 实体
     * @param condition 条件注解模型
     * @return 删除的SQL串
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForDelete(Class<T> entityClazz, Condition condition)
    {
        
        // Builds a DELETE for the entity's table with the Condition's text and values.
        if (entityClazz == null)
        {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR,
                "The value of an model cannot be null.");
        }
        
        final StringBuilder sql =
            new StringBuilder().append("DELETE FROM ").append(EntityResolve.getTableName(entityClazz));
        final List<Object> values = new ArrayList<>();
        // With a null or empty condition no WHERE is written, so the statement covers every row of
        // the table.
        if (condition != null && condition.size() != 0)
        {
            sql.append(" WHERE 1=1 ").append(condition.getConditionStatement());
            values.addAll(condition.getValueBuffered());
        }
        
        return new SQL(2, sql, values, entityClazz);
    }
    
    /**
     * Deletes the row matching the entity's key values; a key field with no value throws before
     * any SQL is built.
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForDeleteSelf(T entity)
    {
        // 构造删除条件
        final Condition condition = constructUpdateConditionItemByEntityKeyInfo(entity);
        final SQL sql = constructSQLForDelete(entity.getClass(), condition);
        return sql;
    }
    
    /**
     * 构造出删除的SQL串
     * 
     * @param entityClazz 实体类型
     * @param preCmpiledCondtion 预编译模型
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> String constructSQLForDelete(Class<T> entityClazz,
        PreCmpiledStatement preCmpiledCondtion)
    {
        
        // String form of DELETE whose WHERE text comes from the precompiled condition; its values
        // are not part of the result.
        if (entityClazz == null)
        {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR,
                "The value of an model cannot be null.");
        }
        final StringBuilder sql =
            new StringBuilder().append("DELETE FROM ").append(EntityResolve.getTableName(entityClazz));
        
        if (preCmpiledCondtion != null && preCmpiledCondtion.size() != 0)
        {
            sql.append(" WHERE ").append(preCmpiledCondtion.getPreCmpiledSqlString());
        }
        return sql.toString();
    }
    
    /**
     * 
     * 构造查询SQL串
     * 
     * @param conditionModel 注解模型
     * @param columns 需要查询的列名数组
     * @param condition 条件
     * @param groupby GroupBy后面的内容
     * @param orderby orderBy后面的内容
     * @return SQL
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelect(final T conditionModel, final Column[] columns,
        Condition condition, String groupby, String orderby)
    {
        // Uses only the model's runtime class; the model's field values play no part in this
        // SELECT.
        return constructSQLForSelect(conditionModel.getClass(), columns, condition, groupby, orderby);
    }
    
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelectDbColumn(final T conditionModel,
        final Column[] columns, final Condition condition, final String groupby, final String orderby)
    {
        // Same delegation to the class-based builder, for the database-column form.
        return constructSQLForSelectDbColumn(conditionModel.getClass(), columns, condition, groupby, orderby);
    }
    
    /**
     * Returns the prebuilt select list for the entity, rewritten when the table name resolved now
     * differs from the one recorded in entityInfo.table.
     */
    public static String getFields(EntityInfo entityInfo)
    {
        final String tableName = EntityResolve.getTableName(entityInfo.targetClass);
        if (!entityInfo.table.tableName.equals(tableName))
        {
            // replaceAll reads the stored table name as a regular expression and replaces every
            // match in the field list with the resolved name.
            return entityInfo.fields.replaceAll(entityInfo.table.tableName, tableName);
        }
        
        return entityInfo.fields;
    }
    
    /**
     * 
     * 构造查询SQL串
     * 
     * @param clazz 注解模型
     * @param columns 需要查询的列名数组
     * @param condition 条件
     * @param groupby GroupBy后面的内容
     * @param orderby orderBy后面的内容
     * @return SQL
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelect(final Class<T> clazz, final Column[] columns,
        Condition condition, String groupby, String orderby)
    {
        // Assembles SELECT list, FROM, WHERE, GROUP BY and ORDER BY; groupby and orderby are
        // appended as raw text after their keywords.
        final EntityInfo entityInfo = EntityResolve.getEntityInterface(clazz);
        final String tableName = EntityResolve.getTableName(clazz);
        if (tableName == null)
        {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR,
                "The name of an table cannot be null.");
        }
        
        final StringBuilder sqlStr = new StringBuilder(11).append("SELECT ");
        List<Object> values = null;
        
        // No columns selects the entity's full field list from getFields.
        if (columns == null || columns.length == 0)
        {
            sqlStr.append(getFields(entityInfo));
        }
        else
        {
            // Values from column expressions come first because the select list precedes the WHERE
            // clause in the text.
            final SQL columnSQL = constructSelectedEntityColumn(columns, clazz);
            sqlStr.append(columnSQL.getSQLStatement());
            values = columnSQL.getValueBuffered();
        }
        
        // After the null check above, this test only filters out an empty table name.
        if (tableName != null && tableName.length() != 0)
        {
            sqlStr.append(" FROM ").append(tableName);
        }
        
        if (condition != null && condition.size() != 0)
        {
            StringBuilder where = condition.getConditionStatement();
            // An empty condition text adds no WHERE, but the condition's values are still
            // collected.
            if (where.length() > 0)
            {
                sqlStr.append(" WHERE 1=1 ").append(where);
            }
            // values stays null when neither the columns nor the condition supply any, and that
            // null is passed to SQL.
            if (values == null)
            {
                values = condition.getValueBuffered();
            }
            else
            {
                values.addAll(condition.getValueBuffered());
            }
        }
        
        if (groupby != null && groupby.length() != 0)
        {
            sqlStr.append(" GROUP BY ").append(groupby);
        }
        
        if (orderby != null && orderby.length() != 0)
        {
            sqlStr.append(" ORDER BY ").append(orderby);
        }
        
        return new SQL(3, sqlStr, values, clazz);
    }
    
    /**
     * Same assembly as constructSQLForSelect, but the default select list is entityInfo.dbColumns
     * and explicit columns get no field-name aliases.
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelectDbColumn(final Class<T> clazz,
        final Column[] columns, final Condition condition, final String groupby, final String orderby)
    {
        final EntityInfo entityInfo = EntityResolve.getEntityInterface(clazz);
        final String tableName = EntityResolve.getTableName(clazz);
        if (tableName == null)
        {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR,
                "The name of an table cannot be null.");
        }
        final StringBuilder sqlStr = new StringBuilder(11).append("SELECT ");
        List<Object> values = null;
        
        if (columns == null || columns.length == 0)
        {
            // Selects the entity's database columns as stored, without the table-name rewrite that
            // getFields applies.
            sqlStr.append(entityInfo.dbColumns);
        }
        else
        {
            final SQL columnSQL = constructSelectedDbColumn(columns, clazz);
            sqlStr.append(columnSQL.getSQLStatement());
            values = columnSQL.getValueBuffered();
        }
        
        if (tableName != null && tableName.length() != 0)
        {
            sqlStr.append(" FROM ").append(tableName);
        }
        
        if (condition != null && condition.size() != 0)
        {
            final StringBuilder where = condition.getConditionStatement();
            if (where.length() > 0)
            {
                sqlStr.append(" WHERE 1=1 ").append(where);
            }
            if (values == null)
            {
                values = condition.getValueBuffered();
            }
            else
            {
                values.addAll(condition.getValueBuffered());
            }
        }
        
        if (groupby != null && groupby.length() != 0)
        {
            sqlStr.append(" GROUP BY ").append(groupby);
        }
        
        if (orderby != null && orderby.length() != 0)
        {
            sqlStr.append(" ORDER BY ").append(orderby);
        }
        
        return new SQL(3, sqlStr, values, clazz);
    }
    
    /**
     * 构造查询的SQL串 只含有列名称
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelect(T conditionModel, Column... columns)
    {
        // Delegates with no GROUP BY or ORDER BY; the WHERE clause comes from the model's own
        // selfCondition.
        return constructSQLForSelect(conditionModel, null, null, columns);
    }
    
    /**
     * 构造查询的SQL串 只含有列名称
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelect(Class<T> clazz, Condition condition,
        Column... columns)
    {
        // Reorders the arguments and calls the five-argument class builder with no GROUP BY or
        // ORDER BY.
        return constructSQLForSelect(clazz, columns, condition, null, null);
    }
    
    /**
     * 构造查询的SQL串 只含有列名称
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelect(T conditionModel, String groupby, String orderby,
        Column... columns)
    {
        // Like the class-based builder, except that the WHERE clause comes from
        // conditionModel.selfCondition() and the value list is never null.
        final EntityInfo entityInfo = EntityResolve.getEntityInterface(conditionModel.getClass());
        final String tableName = EntityResolve.getTableName(conditionModel.getClass());
        if (tableName == null)
        {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR,
                "The name of an table cannot be null.");
        }
        
        final StringBuilder sqlStr = new StringBuilder(11).append("SELECT ");
        final ArrayList<Object> values = new ArrayList<Object>();
        if (columns == null || columns.length == 0)
        {
            sqlStr.append(getFields(entityInfo));
        }
        else
        {
            final SQL columnSQL = constructSelectedEntityColumn(columns, conditionModel.getClass());
            sqlStr.append(columnSQL.getSQLStatement());
            values.addAll(columnSQL.getValueBuffered());
        }
        
        if (tableName != null && tableName.length() != 0)
        {
            sqlStr.append(" FROM ").append(tableName);
        }
        // The condition is whatever the model reports for itself; null or empty means no WHERE
        // clause.
        Condition condition = conditionModel.selfCondition();
        if (condition != null && condition.size() != 0)
        {
            StringBuilder where = condition.getConditionStatement();
            if (where.length() > 0)
            {
                sqlStr.append(" WHERE 1=1 ").append(where);
            }
            
            values.addAll(condition.getValueBuffered());
        }
        
        if (groupby != null && groupby.length() != 0)
        {
            sqlStr.append(" GROUP BY ").append(groupby);
        }
        
        if (orderby != null && orderby.length() != 0)
        {
            sqlStr.append(" ORDER BY ").append(orderby);
        }
        
        return new SQL(3, sqlStr, values, conditionModel.getClass());
    }
    
    /**
     * 
     * 构造查询SQL串
     * 
     * @param clazz 注解模型
     * @param columns 需要查询的列名数组
     * @return SQL
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelect(Class<T> clazz, Column[] columns,
        Condition condition)
    {
        // Shortcut with no GROUP BY or ORDER BY.
        return constructSQLForSelect(clazz, columns, condition, null, null);
    }
    
    /**
     * 
     * 构造查询SQL串
     * 
     * @param clazz 注解模型
     * @param columns 需要查询的列名数组
     * @return SQL
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelectDbColumn(Class<T> clazz, Column[] columns,
        Condition condition)
    {
        // Shortcut for the database-column form with no GROUP BY or ORDER BY.
        return constructSQLForSelectDbColumn(clazz, columns, condition, null, null);
    }
    
    /**
     * 
     * 构造查询SQL串
     * 
     * @param conditionModel 注解模型
     * @param columns 需要查询的列名数组
     * @return SQL
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelect(T conditionModel, Column[] columns,
        Condition condition)
    {
        // Goes through the model overload, which itself only uses the model's class.
        return constructSQLForSelect(conditionModel, columns, condition, null, null);
    }
    
    /**
     * 处理需要查询的字段
     * 
     * @param columns 所需要查询的字段
     * @param entityClass 查询表字段对应的实体类
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSelectedEntityColumn(Column[] columns,
        Class<T> entityClass)
    {
        // Renders a select list: simple columns become their names, aliased to the Java field name
        // when possible, and other columns render their own SQL fragment and contribute its values
        // in order.
        final int len = columns.length;
        // Reads the resolved-entity cache directly, so entityClass must already have an entry
        // there or the lookup fails.
        final Map<String, EntityFieldInfo> entityfieldMap =
            EntityResolve.entityMaps.get(entityClass).columnMap;
        
        StringBuilder columnsStr = new StringBuilder(len);
        List<Object> valuesLT = new ArrayList<Object>();
        
        Column column = null;
        SQL columnSQL = null;
        String name = null;
        for (int i = 0; i < len; i++)
        {
            column = columns[i];
            
            // Comma before every column except the first.
            columnsStr.append(i == 0 ? "" : ",");
            if (column.isSimpleColumn())
            {
                name = column.getColumnName();
                
                // For a field-name column that is not lazy-loaded, the name gets " AS " plus the
                // mapped field name, so the result column is labelled with the Java field name.
                if (column.isFieldName && !column.lazyLoad)
                {
                    // The lookup key is the text before the first dot, or the whole name if it has
                    // none.
                    EntityFieldInfo entityFieldInfo = entityfieldMap.get(name.split("\\.")[0]);
                    if (entityFieldInfo != null)
                    {
                        name += " AS " + entityFieldInfo.fieldName;
                    }
                }
                
                columnsStr.append(name);
            }
            else
            {
                // Non-simple columns produce their own SQL for this entity class; either its
                // StringBuilder or its String form is appended, depending on the type it holds.
                columnSQL = column.getColumn(entityClass);
                if (columnSQL.isStringBuilderType())
                {
                    columnsStr.append(columnSQL.getSQLStatement());
                }
                else
                {
                    columnsStr.append(columnSQL.getSQLString());
                }
                
                // A fragment without values returns null here, which is skipped.
                final List<Object> values = columnSQL.getValueBuffered();
                if (values != null)
                {
                    valuesLT.addAll(values);
                }
            }
        }
        return new SQL(1, columnsStr, valuesLT, entityClass);
    }
    
    /**
     * 处理需要查询的字段
     * 
     * @param columns 所需要查询的字段
     * @param entityClass 查询表字段对应的实体类
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSelectedDbColumn(Column[] columns, Class<T> entityClass)
    {
        // Same as constructSelectedEntityColumn without any " AS " aliases, and it needs no entry
        // in the entity cache.
        final int len = columns.length;
        
        final StringBuilder columnsStr = new StringBuilder(len);
        final List<Object> valuesLT = new ArrayList<Object>();
        
        Column column = null;
        SQL columnSQL = null;
        String name = null;
        for (int i = 0; i < len; i++)
        {
            column = columns[i];
            
            columnsStr.append(i == 0 ? "" : ",");
            if (column.isSimpleColumn())
            {
                name = column.getColumnName();
                columnsStr.append(name);
            }
            else
            {
                columnSQL = column.getColumn(entityClass);
                if (columnSQL.isStringBuilderType())
                {
                    columnsStr.append(columnSQL.getSQLStatement());
                }
                else
                {
                    columnsStr.append(columnSQL.getSQLString());
                }
                
                final List<Object> values = columnSQL.getValueBuffered();
                if (values != null)
                {
                    valuesLT.addAll(values);
                }
            }
        }
        return new SQL(1, columnsStr, valuesLT, entityClass);
    }
    
    /**
     * 得到值的表示
     * 
     * @param entityFieldInfo 注解信息
     * @return String 注解值串
     */
    protected String getValueStatement(EntityFieldInfo entityFieldInfo)
    {
        // Placeholder written for every bound value; being protected, a subclass can return other
        // text per column type.
        return " ? ";
    }
    
    /**
     * 得到差集的关键字
     * 
     * @return String 差集关键字
     */
    protected String getMinusStatement()
    {
        // Set-difference keyword placed between the two SELECTs of the minus builders.
        return " MINUS ";
    }
    
    /**
     * 得到值的表示
     * 
     * @param entityFieldInfo 注解信息
     * @param value 值对象
     * @return Object 值对象
     */
    protected Object getValue(EntityFieldInfo entityFieldInfo, Object value)
    {
        // Hook applied to each bound value before it is added to a value list; this class returns
        // it unchanged.
        return value;
    }
    
    /**
     * 得到值的表示
     * 
     * @param entityFieldInfo 注解信息
     * @param value 值对象
     * @return Object 值对象
     */
    protected Object getValueStr(EntityFieldInfo entityFieldInfo, Object value)
    {
        // Hook applied to values that are written into the text in the precompiled update; this
        // class returns it unchanged.
        return value;
    }
    
    /**
     * 将值表示为SQL字符串常量
     * 
     * @param value 值对象
     * @return String 字符串常量
     */
    private static String toStringLiteral(Object value)
    {
        // String.valueOf turns null into "null", so a null value becomes the quoted text 'null';
        // the example "it's" becomes 'it''s'.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }
    
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelectById(T entityBean, Column... columns)
    {
        // Selects the entity's row by its key values; a key field with no value throws.
        return constructSQLForSelect(entityBean,
            columns,
            constructUpdateConditionItemByEntityKeyInfo(entityBean),
            null,
            null);
    }
    
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelectDbColumnById(T entityBean, Column... columns)
    {
        // Database-column form of select-by-key, built from the entity's key values.
        return constructSQLForSelectDbColumn(entityBean,
            columns,
            constructUpdateConditionItemByEntityKeyInfo(entityBean),
            null,
            null);
    }
    
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelectDbColumnById(Class<T> entityClazz, String id,
        Column... columns)
    {
        // One "=" item on the class's key column, with the id bound as a String.
        return constructSQLForSelectDbColumn(entityClazz,
            columns,
            buildCondition(new ConditionItem(EntityResolve.getKeyColumnName(entityClazz), "=", id)));
    }
    
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelectById(Class<T> entityClazz, String id,
        Column... columns)
    {
        // Same single-id lookup, for the field-list form of SELECT.
        return constructSQLForSelect(entityClazz,
            columns,
            buildCondition(new ConditionItem(EntityResolve.getKeyColumnName(entityClazz), "=", id)),
            null,
            null);
    }
    
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelectByIds(T entityBean, String... ids)
    {
        // Selects all fields of rows whose key is IN ids; the bean supplies only the key column
        // name and class.
        return constructSQLForSelect(entityBean,
            null,
            buildCondition(new ConditionItem(EntityResolve.getKeyColumnName(entityBean), "IN", ids)),
            null,
            null);
    }
    
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelectByIds(Class<T> entityClazz, String... ids)
    {
        // Selects all fields of rows whose key column is IN ids.
        return constructSQLForSelect(entityClazz,
            null,
            buildCondition(new ConditionItem(EntityResolve.getKeyColumnName(entityClazz), "IN", ids)),
            null,
            null);
    }
    
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelectDbColumnByIds(Class<T> entityClazz, String... ids)
    {
        // Database-column form selecting all columns of rows whose key is IN ids.
        return constructSQLForSelectDbColumn(entityClazz,
            null,
            buildCondition(new ConditionItem(EntityResolve.getKeyColumnName(entityClazz), "IN", ids)));
    }
    
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelectDbColumnByIds(Class<T> entityClazz,
        Column[] columns, String... ids)
    {
        // Database-column form with an explicit column list, filtered by key IN ids.
        return constructSQLForSelectDbColumn(entityClazz,
            columns,
            buildCondition(new ConditionItem(EntityResolve.getKeyColumnName(entityClazz), "IN", ids)));
    }
    
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelectByIds(T entityBean, Column[] columns, String... ids)
    {
        // Field-list SELECT with explicit columns for rows whose key is IN ids.
        return constructSQLForSelect(entityBean,
            columns,
            buildCondition(new ConditionItem(EntityResolve.getKeyColumnName(entityBean), "IN", ids)),
            null,
            null);
    }
    
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelectByIds(Class<T> entityClazz, Column[] columns,
        String... ids)
    {
        // Class-based version of the same explicit-column, IN-ids SELECT.
        return constructSQLForSelect(entityClazz,
            columns,
            buildCondition(new ConditionItem(EntityResolve.getKeyColumnName(entityClazz), "IN", ids)),
            null,
            null);
    }
    
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForDeleteByIds(Class<T> entityClazz, String... ids)
    {
        // Deletes rows whose key column is IN ids.
        return constructSQLForDelete(entityClazz,
            buildCondition(new ConditionItem(EntityResolve.getKeyColumnName(entityClazz), "IN", ids)));
    }
    
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForCount(T conditionModel, String groupby)
    {
        // Counts rows matching every non-null field of conditionModel, each tested with "=".
        final String tableName = EntityResolve.getTableName(conditionModel.getClass());
        if (tableName == null)
        {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR,
                "The name of an table cannot be null.");
        }
        
        final StringBuilder sqlStr = new StringBuilder(11).append("SELECT COUNT(1) AS NUM ");
        final ArrayList<Object> values = new ArrayList<Object>();
        if (tableName != null && tableName.length() != 0)
        {
            sqlStr.append(" FROM ").append(tableName);
        }
        
        final StringBuilder whereBuilder = new StringBuilder();
        // For status="A" and type="B" this produces "status =  ?  AND type =  ? " with values [A,
        // B]; null fields add nothing.
        EntityResolve.entityFieldInfoExecutor(conditionModel, new EntityFieldInfoExecutor()
        {
            @Override
            public void execute(EntityFieldInfo entityFieldInfo, String propertyName, Object value)
            {
                if (value != null)
                {
                    if (whereBuilder.length() == 0)
                    {
                        whereBuilder.append(propertyName)
                            .append(" = ")
                            .append(getValueStatement(entityFieldInfo));
                    }
                    else
                    {
                        whereBuilder.append(" AND ")
                            .append(propertyName)
                            .append(" = ")
                            .append(getValueStatement(entityFieldInfo));
                    }
                    values.add(getValue(entityFieldInfo, value));
                }
            }
        });
        
        // When every field is null no WHERE is written and the whole table is counted.
        if (whereBuilder.length() > 0)
        {
            sqlStr.append(" WHERE ").append(whereBuilder);
        }
        
        if (groupby != null && groupby.length() != 0)
        {
            sqlStr.append(" GROUP BY ").append(groupby);
        }
        
        return new SQL(3, sqlStr, values, conditionModel.getClass());
    }
    
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForCount(Class<T> entityClazz, Condition condition,
        String join, String groupby)
    {
        // Counts rows using an optional join fragment and a Condition; groupby is appended raw.
        final String tableName = EntityResolve.getTableName(entityClazz);
        if (tableName == null)
        {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR,
                "The name of an table cannot be null.");
        }
        
        final StringBuilder sqlStr = new StringBuilder(11).append("SELECT COUNT(1) AS NUM ");
        List<Object> values = new ArrayList<Object>();
        // A join text starting with FROM, in any case after trimming, replaces the default FROM
        // clause; other join text, such as "LEFT JOIN B ON ...", is placed after the table name.
        if (tableName != null && tableName.length() != 0 && (join == null || !join.trim().toUpperCase().startsWith("FROM")))
        {
            sqlStr.append(" FROM ").append(tableName);
        }
        if (join != null)
        {
            sqlStr.append(" ").append(join);
        }
        if (condition != null && condition.size() != 0)
        {
            sqlStr.append(" WHERE 1=1 ").append(condition.getConditionStatement());
            // The list returned by the condition becomes the statement's value list.
            values = condition.getValueBuffered();
        }
        
        if (groupby != null && groupby.length() != 0)
        {
            sqlStr.append(" GROUP BY ").append(groupby);
        }
        
        return new SQL(3, sqlStr, values, entityClazz);
    }
    
    @Override
    public <T extends EntityBean<?, ?, ?>, V extends EntityBean<?, ?, ?>> SQL constructSQLForFullMinus(T entity,
        V minusEntity, Column[] minusCloumn)
    {
        
        // Builds the symmetric difference of two filtered tables: rows of the entity's table
        // missing from the other are tagged T1, rows of the other table missing from the entity's
        // are tagged T2, and the two parts are joined with UNION ALL.
        final String tableName = EntityResolve.getTableName(entity);
        final String minusTableName = EntityResolve.getTableName(minusEntity);
        
        // Each side's condition is its own condition() with the bean's field values added to it.
        final Condition condition = entity.condition();
        condition.add(entity, true);
        final Condition minusCondition = minusEntity.condition();
        minusCondition.add(minusEntity, true);
        
        final StringBuilder minusCloumnBuffered;
        
        if (minusCloumn != null && minusCloumn.length != 0)
        {
            // Explicit columns are rendered against the entity's class, and the same list is used
            // on both tables, so the columns must exist in both.
            minusCloumnBuffered = constructSelectedDbColumn(minusCloumn, entity.getClass()).getSQLStatement();
        }
        else
        {
            // Without explicit columns the list is the entity class's dbColumns, so both beans
            // must have exactly the same class.
            if (minusEntity.getClass() != entity.getClass())
            {
                throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR,
                    "The minusCloumn  cannot be null.");
            }
            minusCloumnBuffered = new StringBuilder();
            minusCloumnBuffered.append(EntityResolve.getEntityInterface(entity.getClass()).dbColumns);
        }
        
        final List<Object> values = new ArrayList<>();
        
        final StringBuilder builder = new StringBuilder();
        // Both SELECTs of a MINUS pair label their rows with the same table name and alias
        // constants, so the difference is decided by the real columns alone.
        builder.append("(SELECT '")
            .append(tableName)
            .append("' AS TABLE_NAME, ")
            .append("'T1' AS TABLE_ALIAS,")
            .append(minusCloumnBuffered)
            .append(" FROM ")
            .append(tableName)
            .append(" WHERE 1=1  ")
            .append(condition.getConditionStatement());
        builder.append(getMinusStatement())
            .append("SELECT '")
            .append(tableName)
            .append("' AS TABLE_NAME, ")
            .append("'T1' AS TABLE_ALIAS,")
            .append(minusCloumnBuffered)
            .append(" FROM ")
            .append(minusTableName)
            .append(" WHERE 1=1  ")
            .append(minusCondition.getConditionStatement())
            .append(" ) ");
        
        // Values follow placeholder order in the first part: entity condition, then minus
        // condition.
        values.addAll(condition.getValueBuffered());
        values.addAll(minusCondition.getValueBuffered());
        
        // The second part swaps the roles, so its values are added minus first, then entity.
        builder.append("UNION ALL");
        builder.append("(SELECT '")
            .append(minusTableName)
            .append("' AS TABLE_NAME, ")
            .append("'T2' AS TABLE_ALIAS,")
            .append(minusCloumnBuffered)
            .append(" FROM ")
            .append(minusTableName)
            .append(" WHERE 1=1  ")
            .append(minusCondition.getConditionStatement());
        
        builder.append(getMinusStatement())
            .append("SELECT '")
            .append(minusTableName)
            .append("' AS TABLE_NAME, ")
            .append("'T2' AS TABLE_ALIAS,")
            .append(minusCloumnBuffered)
            .append(" FROM ")
            .append(tableName)
            .append(" WHERE 1=1  ")
            .append(condition.getConditionStatement())
            .append(" ) ");
        
        values.addAll(minusCondition.getValueBuffered());
        values.addAll(condition.getValueBuffered());
        
        return new SQL(3, builder.toString(), values, entity.getClass());
    }
    
    @Override
    public <T extends EntityBean<?, ?, ?>, V extends EntityBean<?, ?, ?>> SQL constructSQLForLeftMinus(T entity,
        V minusEntity, Column[] minusCloumn)
    {
        // Rows of the entity's table matching its condition that do not appear in the other table
        // under its condition, compared over the chosen columns.
        final String tableName = EntityResolve.getTableName(entity);
        final String minusTableName = EntityResolve.getTableName(minusEntity);
        
        final Condition condition = entity.condition();
        condition.add(entity, true);
        final Condition minusCondition = minusEntity.condition();
        minusCondition.add(minusEntity, true);
        
        final StringBuilder minusCloumnBuffered;
        
        if (minusCloumn != null && minusCloumn.length != 0)
        {
            minusCloumnBuffered = constructSelectedDbColumn(minusCloumn, entity.getClass()).getSQLStatement();
        }
        else
        {
            if (minusEntity.getClass() != entity.getClass())
            {
                throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR,
                    "The minusCloumn  cannot be null.");
            }
            minusCloumnBuffered = new StringBuilder();
            minusCloumnBuffered.append(EntityResolve.getEntityInterface(entity.getClass()).dbColumns);
        }
        
        final List<Object> values = new ArrayList<>();
        
        final StringBuilder builder = new StringBuilder();
        builder
            .append("SELECT ")
            .append(minusCloumnBuffered)
            .append(" FROM ")
            .append(tableName)
            .append(" WHERE 1=1  ")
            .append(condition.getConditionStatement());
        
        builder.append(getMinusStatement()).append("SELECT ")
            .append(minusCloumnBuffered)
            .append(" FROM ")
            .append(minusTableName)
            .append(" WHERE 1=1  ")
            .append(minusCondition.getConditionStatement());
        
        // The entity's condition values come first because its SELECT precedes the MINUS keyword.
        values.addAll(condition.getValueBuffered());
        values.addAll(minusCondition.getValueBuffered());
        
        return new SQL(3, builder.toString(), values, entity.getClass());
    }
    
}
