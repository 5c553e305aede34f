/*
 * Declares the write side of a generic data-access contract for entity type T: inserts, merge, and
 * update and delete by key, by Condition or by a column-to-value map, plus batched precompiled and
 * raw SQL execution. Single operations return an int and batched ones an int array, while
 * insertSelf instead returns the id as a string. No call order is imposed, and each method stands
 * on its own.
 */
package org.elmelin.framework.context.dao;

import java.util.List;
import java.util.Map;

import org.elmelin.framework.jdbc.core.Column;
import org.elmelin.framework.jdbc.core.Condition;
import org.elmelin.framework.jdbc.core.PreCmpiledStatement;
import org.elmelin.framework.jdbc.core.SQL;

/**
 * BaseDao extends this interface and adds the query methods, so any BaseDao implementation must
 * also supply every method here. Some update overloads differ only in their second parameter (a
 * Condition, a T, or String varargs), so a call like update(pojo, null) is ambiguous at compile
 * time unless the null is cast.
 */
public interface BaseWriteDao<T> {

	/**
	 * 插入单个对象,返回id字符串
	 */
	public String insertSelf(T entity);

	/**
	 * 插入单个对象
	 */
	public int createSelf(T entity);

	/**
	 * 根据对象的主键值决定新建还是更新
	 */
	public int mergeSelfById(T entity);

	/**
	 * 根据主键更新对象到数据库
	 */
	public int updateSelfById(T entity);

	/**
	 * 根据条件使用对象更新到数据库
	 */
	public int update(T pojo, Condition condition);

	/**
	 * 根据条件使用列与值的映射更新到数据库
	 */
	public int update(Map<String, Object> cloumnFunctionMapping, Condition condition, Class<T> beanClass);

	/**
	 * 根据主键使用列与值的映射更新到数据库
	 */
	public int update(Map<String, Object> cloumnFunctionMapping, Class<T> beanClass, String... ids);

	/**
	 * 根据条件对象更新到数据库
	 */
	public int update(T pojo, T condition);

	/**
	 * 使用指定列更新到数据库
	 */
	public int update(T pojo, String... column);

	/**
	 * 根据主键删除
	 */
	public int deleteSelfById(T resultBean);

	/**
	 * 根据条件在表中删除
	 */
	public int delete(Class<T> resultClass, Condition condition);

	/**
	 * 根据主键删除
	 */
	public int delete(Class<T> resultClass, String... id);

	/**
	 * 预编译后执行指定列插入
	 */
	public int[] createForPreCmpiled(Class<T> resultClass, Column[] cloumns, Object[][] params);

	/**
	 * 预编译后插入
	 */
	public int[] createForPreCmpiled(Column[] cloumns, List<T> pojos);

	/**
	 * 预编译后根据条件更新
	 */
	public int[] updateForPreCmpiledConditon(T pojo, PreCmpiledStatement preSql);

	/**
	 * 预编译后执行批量更新
	 */
	public int[] updateForPreCmpiled(Class<T> resultClass, String sqlStatement, Object[][] params);

	/**
	 * 预编译后根据条件删除
	 */
	public int[] deleteForPreCmpiledConditon(Class<T> resultClass, PreCmpiledStatement preSql);

	/**
	 * 执行sql
	 */
	public int executeSQL(SQL sql);

	/**
	 * 执行批量数据操作
	 */
	public int[] executeBatch(Class<T> resultClass, String... sql);

	/**
	 * 执行批量数据操作
	 */
	public int[] executeBatch(Class<T> resultClass, SQL[] sql);

}
