/*
 * Builds MySQL SQL text and its ordered bind-value lists from entity beans, filling in the dialect
 * hooks of SqlBuilder. Insert and merge walk the bean's fields through an EntityResolve callback.
 * The callback fills three buffers that must stay in step: the column names, the value fragments
 * and the bind values. The select builders append their clauses in a fixed order and gather column
 * bind values before condition values, so values follow placeholder order. The two minus builders
 * get a set difference from outer joins of filtered subqueries, and getValue turns bit fields into
 * integers.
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
 * MySQL syntax supplied here: inserts use INSERT ... SELECT ... FROM DUAL, merges use REPLACE
 * INTO, and paging uses LIMIT offset,count.
 */
public class MysqlBuilder extends SqlBuilder {

    public static final String MYSQL_BUILDER = "mysql";
    
    @Override
    public <T extends EntityBean<?,?,?>> SQL constructSQLForInsert(final T conditionModel) {
        final String tableName = EntityResolve.getTableName(conditionModel);
        
        if (tableName == null) {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR, "The name of an table cannot be null.");
        }
        
        final StringBuilder names = new StringBuilder();
        final StringBuilder valueStatement = new StringBuilder();
        final List<Object> values = new ArrayList<Object>();
        
        // A mutable holder is needed because the anonymous callback can only capture final locals.
        // It stays true until the first column is written, which decides whether a comma comes
        // first, and afterwards tells whether any column was added at all.
        final ObjectBoolean isStart = new ObjectBoolean(true);
        
        // The callback runs once per field, and the order of those calls fixes the column order in
        // both the name list and the value list.
        EntityResolve.entityFieldInfoExecutor(conditionModel, new EntityFieldInfoExecutor() {

            @Override
            public void execute(EntityFieldInfo entityFieldInfo, String fieldName, Object value) {
            	if (value == null || value.equals("FIELD->NULL")) return;   // null and the "FIELD->NULL" marker leave the column out
            	
            	if(value.toString().startsWith("FIELD->DEAL")){// the text after the "FIELD->DEAL" prefix is inserted as a raw SQL expression
            		  if (isStart.value) {
                          isStart.value = false;
                          
                          names.append(fieldName);
                          // The prefix is 11 characters long, so substring(11) keeps only the
                          // expression. For example "FIELD->DEALNOW()" becomes " ( NOW() ) ", and
                          // no bind value is added for this column.
                          valueStatement.append(" ( "+value.toString().substring(11)+" ) ");

                      } else {
                          names.append(",").append(fieldName);
                          valueStatement.append(",").append(" ( "+value.toString().substring(11)+" ) ");
                      }
            	}else{
                      if (isStart.value) {
                          isStart.value = false;
                          
                          names.append(fieldName);
                          // The fragment for an ordinary field comes from getValueStatement, and
                          // exactly one matching entry is added to values below.
                          valueStatement.append(getValueStatement(entityFieldInfo));

                      } else {
                          names.append(",").append(fieldName);
                          valueStatement.append(",").append(getValueStatement(entityFieldInfo));
                      }
                      
                      // BLOB and CLOB values are wrapped in their statement executors, while every
                      // other type goes through getValue, so bit fields are bound as integers.
                      if (entityFieldInfo.type.equals("BLOB")) {
                          values.add(new BlobPreparedStatementExecutor(value));
                      
                      } else if (entityFieldInfo.type.equals("CLOB")) {
                          values.add(new ClobPreparedStatementExecutor(value));
                      
                      } else {
                          values.add(getValue(entityFieldInfo, value));
                      }
            	}
            	
            }
        });

        
        // A flag that is still true means every field was null or the null marker, so no column
        // list could be formed.
        if (isStart.value) {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_IS_ERROR, "The value of an columns cannot be empty.");
        }
        
        // Example: with plain field a and field b holding "FIELD->DEALNOW()", this gives INSERT
        // INTO t (a,b) SELECT <fragment of a>, ( NOW() )  FROM DUAL.
        StringBuilder sql = new StringBuilder(5 + names.length() + valueStatement.length())
                                                                                          .append("INSERT INTO ")
                                                                                          .append(tableName)
                                                                                          .append(" (")
                                                                                          .append(names)
                                                                                          .append(") SELECT ")
                                                                                          .append(valueStatement)
                                                                                          .append(" FROM DUAL ");
        
        
        return new SQL(7, sql, values, conditionModel.getClass());
    }

    @Override
    public <T extends EntityBean<?,?,?>> SQL constructSQLForSelect(Class<T> clazz, boolean distinct, Column[] columns, Condition condition,
                                                                   String join, String groupby, String orderby, Integer pageOffset, Integer pageRowSize) {
        // Unlike insert, this resolves the table from the class, not from an instance.
        String tableName = EntityResolve.getTableName(clazz);
        
        if (tableName == null) {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_TABLE_NAME_IS_NULL);
        }
        
        // values stays null unless the column SQL or a non-empty condition supplies a list, so the
        // result can carry a null value list.
        StringBuilder sqlStr = new StringBuilder(11).append("SELECT ");
        List<Object> values = null;
        
        if (distinct)
            sqlStr.append(" DISTINCT ");
        
        if(columns != null && columns.length != 0) {
            SQL columnSQL = constructSelectedEntityColumn(columns, clazz);
            sqlStr.append(columnSQL.getSQLStatement());
            // Column bind values are taken first because their placeholders come before any in the
            // WHERE clause.
            values = columnSQL.getValueBuffered();
            
        } else {
            sqlStr.append(getFields(EntityResolve.getEntityInterface(clazz)));
        }
        
        // FROM tableName is left out when the join text itself starts with FROM (after trimming,
        // case ignored), so a caller can supply its own whole FROM clause.
        if (tableName != null && tableName.length() != 0 
            && ( join == null || !join.trim().toUpperCase().startsWith("FROM")) ) {
            sqlStr.append(" FROM ").append(tableName);
            
        }
        
        // The join text is inserted as given, with a space on each side.
        if (join != null) {
            sqlStr.append(" ").append(join).append(" ");
        }
        
        if(condition != null && condition.size() != 0) {
            // WHERE 1=1 gives the condition statement a clause to follow, and the condition text
            // is appended exactly as the Condition produces it.
            sqlStr.append(" WHERE 1=1 ").append(condition.getConditionStatement());
            
            if (values == null) {
                values = condition.getValueBuffered();
                
            } else {
                // Condition values go after the column values, which matches their textual order.
                values.addAll(condition.getValueBuffered());
            }
        }
        
        if(groupby != null && groupby.length() != 0) {
            sqlStr.append(" GROUP BY ").append(groupby);
        }

        if(orderby != null && orderby.length() != 0) {
            sqlStr.append(" ORDER BY ").append(orderby);
        }
        
        // Paging is applied only when an offset is given, and the row count is written exactly as
        // passed. For example offset 20 and size 10 give " LIMIT 20,10 ".
        if(pageOffset != null) {
            sqlStr.append(" LIMIT ").append(pageOffset).append(",").append(pageRowSize).append(" ");
        }
        
        return new SQL(3, sqlStr, values, clazz);
    }
    
    @Override
    public String constructSQLForPagingSelect(String sql, Integer pageRowSize, Integer pageOffset) {
        StringBuilder sqlStr = new StringBuilder();
        
        sqlStr.append(sql);
        
        if(pageOffset != null) {
            sqlStr.append(" LIMIT ").append(pageOffset).append(",").append(pageRowSize).append(" ");
        }
        
        return sqlStr.toString();
    }

    @Override
    public <T extends EntityBean<?,?,?>> SQL[] constructSQLForMergeByBean(final T mergeModel) {
        String tableName = EntityResolve.getTableName(mergeModel);
        
        if (tableName == null) {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_TABLE_NAME_IS_NULL);
        }
        
        EntityInfo entityInfo = EntityResolve.getEntityInterface(mergeModel);
        
        // Every key field must hold a value before anything is built, and the error message names
        // the first key field found empty.
        for (Field field : entityInfo.key.keyField) {
            try {
                Object value = field.get(mergeModel);

                if (value == null) {
                    throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_MEGER_IS_ERROR, "执行merge操作时主键Field： "+field.getName()+" 的值为空");
                }
            
            } catch (JdbcDataErrorException e) {
                // Rethrown so that the key check is not swallowed by the general catch below,
                // which only prints reflection failures and goes on with the next key field.
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        final StringBuilder names = new StringBuilder();
        final StringBuilder valueStatement = new StringBuilder();
        final List<Object> values = new ArrayList<Object>();
        
        final ObjectBoolean isStart = new ObjectBoolean(true);
        
        EntityResolve.entityFieldInfoExecutor(mergeModel, new EntityFieldInfoExecutor() {

            @Override
            public void execute(EntityFieldInfo entityFieldInfo, String propertyName, Object value) {
                // Only null is skipped here; the FIELD-> markers get no special handling, and
                // every value becomes a plain "?" placeholder.
                if (value == null) return;
                
                if (isStart.value) {
                    isStart.value = false; 
                    
                    names.append(propertyName);
                    valueStatement.append("?");
                    
                } else {
                    names.append(",").append(propertyName);
                    valueStatement.append(",?");
                }
                
                // No BLOB or CLOB wrapping is done here; values pass only through getValue.
                values.add(getValue(entityFieldInfo, value));
            }
        });
        
        if (isStart.value) {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_MEGER_COLUMN_VALUE_IS_NULL);
        }
        
        // Example: id=1 and name="x" give REPLACE INTO t (id,name) VALUES (?,?) with values [1,
        // "x"].
        StringBuilder sql = new StringBuilder(5 + names.length() + valueStatement.length())
                                                                                          .append("REPLACE INTO ")
                                                                                          .append(tableName)
                                                                                          .append(" (")
                                                                                          .append(names)
                                                                                          .append(") VALUES (")
                                                                                          .append(valueStatement)
                                                                                          .append(") ");
        
        
        return new SQL[] { new SQL(7, sql, values, mergeModel.getClass()) };
    }
    
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelectDbColumn(Class<T> clazz, 
                                                                             boolean distinct, 
                                                                             Column[] columns, 
                                                                             Condition condition,
                                                                             String join, 
                                                                             String groupby, 
                                                                             String orderby, 
                                                                             Integer pageOffset, 
                                                                             Integer pageRowSize) {
        String tableName = EntityResolve.getTableName(clazz);

        if (tableName == null) {
            throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_BUILDER_TABLE_NAME_IS_NULL);
        }

        StringBuilder sqlStr = new StringBuilder(11).append("SELECT ");
        List<Object> values = null;

        if (distinct)
            sqlStr.append(" DISTINCT ");

        if (columns != null && columns.length != 0) {
        	// Bind values from the column SQL come first, for the same placeholder-order reason as
        	// in the entity select.
        	SQL columnSQL = constructSelectedDbColumn(columns, clazz);    
             sqlStr.append(columnSQL.getSQLStatement());
             values = columnSQL.getValueBuffered();
        } else {
        	 sqlStr.append("*");
        }

        // As in the entity select, a join text starting with FROM stands in for the default FROM
        // clause.
        if (tableName != null && tableName.length() != 0 && ( join == null || !join.trim().toUpperCase().startsWith("FROM"))) {
            sqlStr.append(" FROM ").append(tableName);
        }

        if (join != null) {
            sqlStr.append(" ").append(join).append(" ");
        }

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

        // Uses the same LIMIT offset,count form as the other select builders.
        if (pageOffset != null) {
            sqlStr.append(" LIMIT ").append(pageOffset).append(",").append(pageRowSize).append(" ");
        }

        return new SQL(3, sqlStr, values, clazz);
    }    
    
    //全连接
    @Override
    public <T extends EntityBean<?,?,?>, V extends EntityBean<?, ?, ?>>  SQL constructSQLForFullMinus(T entity, V minusEntity, Column[] minusCloumn ) {
    	 // Gets the rows of either table that have no equal row in the other, as two outer-join
    	 // halves joined by UNION ALL.
    	 String tableName = EntityResolve.getTableName(entity);
    	 String minusTableName = EntityResolve.getTableName(minusEntity);
    	    
         // Each side's Condition is taken from its bean and is then given the bean itself through
         // add(entity, true). Its statement and values filter that side's subquery.
         Condition condition = entity.condition();
         condition.add(entity, true);
         
         Condition minusCondition = minusEntity.condition();
         minusCondition.add(minusEntity, true);
         
         StringBuilder minusCloumnBuffered;
         StringBuilder joinColumnBuffered = new StringBuilder();
         String whereColumn = null;
         
         // The listed columns are resolved against the entity's class and used for both tables.
         // The join requires equality on every listed column, and the first listed column is the
         // one tested for IS NULL.
         if(minusCloumn != null && minusCloumn.length != 0) {
         	SQL columnSQL = constructSelectedDbColumn(minusCloumn, entity.getClass());    
             minusCloumnBuffered = columnSQL.getSQLStatement();
             
             for (int i = 0; i < minusCloumn.length; i++) {
            	 Column column = minusCloumn[i];
                 // For columns a and b this builds "t1.a=t2.a AND t1.b=t2.b AND ".
                 joinColumnBuffered.append("t1.").append(column.columnName).append("=t2.").append(column.columnName).append(" AND ");
			}
             
             whereColumn = minusCloumn[0].columnName;
             
             // Cutting 4 characters removes the last "AND " and keeps its leading space, so
             // "t1.a=t2.a AND " becomes "t1.a=t2.a ". At least one column is needed for the length
             // to stay non-negative.
             joinColumnBuffered.setLength(joinColumnBuffered.length() - 4);
         
         } else {
        	 // With no column list, both subqueries select the entity's dbColumns, the join covers
        	 // every mapped column, and the key's main column is tested for null.
        	 minusCloumnBuffered = new StringBuilder();
        	 EntityInfo entityInfo = EntityResolve.getEntityInterface(entity.getClass());
        	 minusCloumnBuffered.append(entityInfo.dbColumns);
        	 
        	 for (EntityFieldInfo fieldInfo : entityInfo.columnList) {
				joinColumnBuffered.append("t1.").append(fieldInfo.columnName).append("=t2.").append(fieldInfo.columnName).append(" AND ");
			 } 
        	 
        	 whereColumn = entityInfo.key.mainColumnName;
        	 joinColumnBuffered.setLength(joinColumnBuffered.length() - 4);
         }
         
        List<Object> values = new ArrayList<Object>();
        StringBuilder builder = new StringBuilder();
        // Each subquery adds literal TABLE_NAME and TABLE_ALIAS columns, so a result row shows
        // which table and side it came from.
        builder.append("(SELECT t1.* FROM (SELECT ").append("'").append(tableName).append("' AS TABLE_NAME, ").append("'T1' AS TABLE_ALIAS,").append(minusCloumnBuffered).append(" FROM ").append(tableName);
        builder.append(" WHERE 1=1  ").append(condition.getConditionStatement()).append(") as t1 ");
        builder.append(" left join ").append("(SELECT ").append("'").append(minusTableName).append("' AS TABLE_NAME, ").append("'T2' AS TABLE_ALIAS,").append(minusCloumnBuffered).append(" FROM ").append(minusTableName);
        builder.append(" WHERE 1=1  ").append(minusCondition.getConditionStatement()).append(") as t2 ");
        
        builder.append(" on ").append(joinColumnBuffered);
        // The left join combined with a null t2 column keeps only those t1 rows that found no
        // match in t2.
        builder.append(" WHERE t2.").append(whereColumn).append(" IS NULL)");
        // Values are added in text order, first condition then minusCondition. The same pair is
        // added again after the second half because both conditions appear twice.
        values.addAll(condition.getValueBuffered());
        values.addAll(minusCondition.getValueBuffered());
        
        // Written with no spaces around it; the parentheses closing the first half and opening the
        // second keep the tokens apart.
        builder.append("UNION ALL");
        
        // The mirror half uses a right join and keeps the t2 rows that have no match in t1.
        builder.append("(SELECT t2.* FROM (SELECT ").append("'").append(tableName).append("' AS TABLE_NAME, ").append("'T1' AS TABLE_ALIAS,").append(minusCloumnBuffered).append(" FROM ").append(tableName);
        builder.append(" WHERE 1=1  ").append(condition.getConditionStatement()).append(") as t1 ");
        builder.append(" right join ").append("(SELECT ").append("'").append(minusTableName).append("' AS TABLE_NAME, ").append("'T2' AS TABLE_ALIAS,").append(minusCloumnBuffered).append(" FROM ").append(minusTableName);
        builder.append(" WHERE 1=1  ").append(minusCondition.getConditionStatement()).append(") as t2 ");
        
        builder.append(" on ").append(joinColumnBuffered);
        builder.append(" WHERE t1.").append(whereColumn).append(" IS NULL)");
        values.addAll(condition.getValueBuffered());
        values.addAll(minusCondition.getValueBuffered());
        
        return new SQL(3, builder.toString(), values, entity.getClass());
    }
    
    @Override
    public <T extends EntityBean<?,?,?>, V extends EntityBean<?, ?, ?>>  SQL constructSQLForLeftMinus(T entity, V minusEntity, Column[] minusCloumn) {
   	 String tableName = EntityResolve.getTableName(entity);
   	 String minusTableName = EntityResolve.getTableName(minusEntity);
   	    
        Condition condition = entity.condition();
        condition.add(entity, true);
        
        Condition minusCondition = minusEntity.condition();
        minusCondition.add(minusEntity, true);
        
        StringBuilder minusCloumnBuffered;
        StringBuilder joinColumnBuffered = new StringBuilder();
        String whereColumn = null;
        
        // Column selection, join predicate and null-test column are worked out exactly as in
        // constructSQLForFullMinus.
        if(minusCloumn != null && minusCloumn.length != 0) {
        	SQL columnSQL = constructSelectedDbColumn(minusCloumn, entity.getClass());    
            minusCloumnBuffered = columnSQL.getSQLStatement();
            
            for (int i = 0; i < minusCloumn.length; i++) {
           	 Column column = minusCloumn[i];
                joinColumnBuffered.append("t1.").append(column.columnName).append("=t2.").append(column.columnName).append(" AND ");
			}
            
            whereColumn = minusCloumn[0].columnName;
            
            joinColumnBuffered.setLength(joinColumnBuffered.length() - 4);
        
        } else {
       	 minusCloumnBuffered = new StringBuilder();
       	 EntityInfo entityInfo = EntityResolve.getEntityInterface(entity.getClass());
       	 minusCloumnBuffered.append(entityInfo.dbColumns);
       	 
       	 for (EntityFieldInfo fieldInfo : entityInfo.columnList) {
				joinColumnBuffered.append("t1.").append(fieldInfo.columnName).append("=t2.").append(fieldInfo.columnName).append(" AND ");
			 } 
       	 
       	 whereColumn = entityInfo.key.mainColumnName;
       	 joinColumnBuffered.setLength(joinColumnBuffered.length() - 4);
      }
        
       List<Object> values = new ArrayList<Object>();
       StringBuilder builder = new StringBuilder();
       builder.append("SELECT t1.* FROM (SELECT ").append(minusCloumnBuffered).append(" FROM ").append(tableName);
       builder.append(" WHERE 1=1  ").append(condition.getConditionStatement()).append(") as t1 ");
       builder.append(" left join ").append("(SELECT ").append(minusCloumnBuffered).append(" FROM ").append(minusTableName);
       builder.append(" WHERE 1=1  ").append(minusCondition.getConditionStatement()).append(") as t2 ");
       
       builder.append(" on ").append(joinColumnBuffered);
       // The null test on t2 is the part that turns the left join into a difference.
       builder.append(" WHERE t2.").append(whereColumn).append(" IS NULL");
       // Each condition appears once here, so each value list is added only once.
       values.addAll(condition.getValueBuffered());
       values.addAll(minusCondition.getValueBuffered());
       
       return new SQL(3, builder.toString(), values, entity.getClass());
    }    
    
    @Override
    protected Object getValue(EntityFieldInfo entityFieldInfo, Object value) {
        if (entityFieldInfo.isBit) {
            return Integer.parseInt(String.valueOf(value));
        }
        
        return value;
    }
}
