/*
 * Declares the pluggable builder that turns entity beans, entity classes, column arrays, Condition
 * objects and id lists into statements; the annotation names "base". Most methods return an SQL
 * object, a few return a String or an array, and the PreCmpiledStatement overloads return a
 * String.
 */
package org.elmelin.framework.extension.sqlbuilder;

import java.util.List;
import java.util.Map;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.extension.annotation.SetuSpi;
import org.elmelin.framework.jdbc.core.Column;
import org.elmelin.framework.jdbc.core.Condition;
import org.elmelin.framework.jdbc.core.PreCmpiledStatement;
import org.elmelin.framework.jdbc.core.SQL;

/**
 * 
 * Spi Extension for SetuSqlBuilder 
 * <ul>
 *	 <li>Sql for Insert,Single or Bulk. 
 *	 <li>Sql for Select,Single or Bulk.
 *	 <li>Sql for Merge, upon the {@link EntityBean} inputed.
 *	 <li>Sql for Update,Single or Bulk.
 *	 <li>Sql for Delete,Single or Bulk.
 *	 <li>Sql for Count, Paging and Minus.
 * </ul>	
 */
@SetuSpi("base")
public interface SetuSqlBuilder {


	/**
	 * Three insert forms: from one entity giving SQL, from a class with columns to omit giving a
	 * String, and from a list with columns to omit giving Object[].
	 */
	public <T extends EntityBean<?,?,?>> SQL constructSQLForInsert(final T entity);
	public <T extends EntityBean<?,?,?>> String constructSQLForInsert(final Class<T> clazz, Column[] omit);
	public <T extends EntityBean<?,?,?>> Object[] constructSQLForInsert(final List<T> lst, Column[] omit);
	
	/**
	 * The only builder returning an SQL array, so one merge can yield several statements.
	 */
	public <T extends EntityBean<?,?,?>> SQL[] constructSQLForMergeByBean(final T entity);
	
	/**
	 * The update forms start from the entity alone, then add a Condition, a field map with a
	 * Condition or ids, a second entity of the same type as condition object, or varargs ids.
	 */
	public <T extends EntityBean<?,?,?>> SQL  constructSQLForUpdateSelf(final T entity);
	public <T extends EntityBean<?,?,?>> SQL constructSQLForUpdate(final T entity, final Condition cond);
	public <T extends EntityBean<?,?,?>> SQL constructSQLForUpdate(final Map<String, Object> fields, final Condition cond, final Class<T> clazz);
	public <T extends EntityBean<?,?,?>> SQL constructSQLForUpdate(final Map<String, Object> fields, final Class<T> clazz, String[] ids);
	public <T extends EntityBean<?,?,?>> SQL constructSQLForUpdate(final T obj, final T condObj);
	public <T extends EntityBean<?,?,?>> SQL constructSQLForUpdateByIds(final T entity, final String... ids);
	/**
	 * Unlike its siblings this overload returns a String and also receives a PreCmpiledStatement,
	 * as does the matching delete form.
	 */
	public <T extends EntityBean<?,?,?>> String constructSQLForUpdate(final T entity, PreCmpiledStatement stat);
	
	/**
	 * Delete forms mirror the update ones: from the entity itself, by class with a Condition, by
	 * class with varargs ids, or by class with a PreCmpiledStatement.
	 */
	public <T extends EntityBean<?,?,?>> SQL constructSQLForDeleteSelf(final T entity);
	public <T extends EntityBean<?,?,?>> SQL constructSQLForDelete(Class<T> clazz, Condition cond);
	public <T extends EntityBean<?,?,?>> SQL constructSQLForDeleteByIds(final Class<T> clazz, final String... ids);
	public <T extends EntityBean<?,?,?>> String constructSQLForDelete(final Class<T> clazz, PreCmpiledStatement stat);
	
	/**
	 * Count takes either an entity with a func string, or a class with a Condition and group-by
	 * and having strings.
	 */
	public <T extends EntityBean<?,?,?>> SQL constructSQLForCount(final T entity,String func);
	public <T extends EntityBean<?,?,?>> SQL constructSQLForCount(final Class<T> clazz, final Condition cond, final String groupBy,String having);
	
	/**
	 * Select overloads start from an entity or a class and add, in growing sets, selected columns,
	 * a Condition, group-by and having.
	 */
	public <T extends EntityBean<?,?,?>> SQL constructSQLForSelect(final T entity, final Column... selCols);
	public <T extends EntityBean<?,?,?>> SQL constructSQLForSelect(final T entity,Column[] selCols, final Condition cond);
	public <T extends EntityBean<?,?,?>> SQL constructSQLForSelect(final Class<T> clazz, final Condition cond, Column... selCols);
	public <T extends EntityBean<?,?,?>> SQL constructSQLForSelect(final T entity, final String groupBy,String having,Column... selCols);
	public <T extends EntityBean<?,?,?>> SQL constructSQLForSelect(Class<T> clazz, Column[] selCols, Condition cond);
	public <T extends EntityBean<?,?,?>> SQL constructSQLForSelect(final T entity,final Column[] selCols, final Condition cond, 
																		final String groupBy,String having);
	public <T extends EntityBean<?,?,?>> SQL constructSQLForSelect(final Class<T> cls, final Column[] selCols, 
														  final Condition cond, final String groupBy, String having);
	
	/**
	 * The widest select form adds distinct, order-by and the paging pair; the boxed Integer types
	 * allow null pageNo and pageSize to be passed.
	 */
	public <T extends EntityBean<?,?,?>> SQL constructSQLForSelect(final Class<T> cls, final boolean distinct, final Column[] selCols, 
			  													   final Condition cond, final String groupBy, String having,
			  													   final String orderBy, Integer pageNo, Integer pageSize);

	/**
	 * The SelectDbColumn family repeats the select shapes under its own name, the widest again
	 * carrying distinct, order-by and paging.
	 */
	public <T extends EntityBean<?,?,?>> SQL constructSQLForSelectDbColumn(Class<T> cls,final Column[] selCols, final Condition cond);
	
	public <T extends EntityBean<?,?,?>> SQL constructSQLForSelectDbColumn(final T entity,final Column[] selCols, final Condition cond, 
																	   	  final String groupBy,String having);
	
	public <T extends EntityBean<?,?,?>> SQL constructSQLForSelectDbColumn(final Class<T> cls, final Column[] selCols, 
			  													  			final Condition cond, final String groupBy, String having);
	
	public <T extends EntityBean<?,?,?>> SQL constructSQLForSelectDbColumn(final Class<T> cls, final boolean distinct, final Column[] selCols, 
			  													final Condition cond, final String groupBy, String having,
			  													final String orderBy, Integer pageNo, Integer pageSize);
	
	/**
	 * ById forms take one id or the entity alone, while ByIds forms take varargs ids, optionally
	 * after a column array.
	 */
	public <T extends EntityBean<?,?,?>> SQL constructSQLForSelectDbColumnById(final T entity,final Column... selCols);
	public <T extends EntityBean<?,?,?>> SQL constructSQLForSelectDbColumnById(final Class<T> clazz,final String id, final Column... selCols);
	public <T extends EntityBean<?,?,?>> SQL constructSQLForSelectDbColumnByIds(final Class<T> clazz,final String... ids);
	public <T extends EntityBean<?,?,?>> SQL constructSQLForSelectDbColumnByIds(final Class<T> clazz,final Column[] selCols,final String... ids);
	
	public <T extends EntityBean<?,?,?>> SQL constructSQLForSelectById(final T entity,final Column... selCols);
    public <T extends EntityBean<?,?,?>> SQL constructSQLForSelectById(final Class<T> clazz, final String id, final Column... selCols);
    public <T extends EntityBean<?,?,?>> SQL constructSQLForSelectByIds(final T entity,final String... ids);
    public <T extends EntityBean<?,?,?>> SQL constructSQLForSelectByIds(final Class<T> clazz, final String... ids);
    public <T extends EntityBean<?,?,?>> SQL constructSQLForSelectByIds(final T entity,final Column[] selCols,final String... ids);
    public <T extends EntityBean<?,?,?>> SQL constructSQLForSelectByIds(final Class<T> clazz, final Column[] selCols,final String... ids);
	
	/**
	 * Both take the column array before the class, the reverse of most methods here.
	 */
	public <T extends EntityBean<?,?,?>> SQL constructSelectedEntityColumn(Column[] cli, Class<T> clazz);
	public <T extends EntityBean<?,?,?>> SQL constructSelectedDbColumn(Column[] cli, Class<T> clazz);
	
	/**
	 * Takes an already built select String rather than a bean, and returns a String.
	 */
	public String constructSQLForPagingSelect(final String preSelect, Integer pageNo, Integer pageSize);
	
	/**
	 * Minus builders take two entity types T and V, which may differ, plus a column array cli.
	 */
	public <T extends EntityBean<?,?,?>,V extends EntityBean<?,?,?>> SQL constructSQLForFullMinus(final T entity,V anotherEntity, 
																	 					 				Column[] cli);
	/**
	 * Left variant with the same inputs as the full one.
	 */
	public <T extends EntityBean<?,?,?>,V extends EntityBean<?,?,?>> SQL constructSQLForLeftMinus(final T entity,V anotherEntity, 
																			  					Column[] cli);
	
	
}
