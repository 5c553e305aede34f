package org.elmelin.framework.context.dao;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.jdbc.core.Column;
import org.elmelin.framework.jdbc.core.Condition;
import org.elmelin.framework.jdbc.core.SQL;

/**
 * DAO通用基础接口(查询操作)
 * 
 * @param <T> 实体对象类型
 */
public interface BaseDao<T> extends BaseWriteDao<T> {

	/**
	 * 根据非空的属性统计结果条数
	 */
	public int count(T bean);

	/**
	 * 根据非空的属性统计结果条数
	 */
	public int count(T bean, String excludes);

	/**
	 * 根据Condition统计结果条数
	 */
	public int count(Class<T> resultClass, Condition condition, String excludes);

	/**
	 * 根据Condition统计结果条数
	 */
	public int count(Class<T> resultClass, Condition condition, String groupBy, String excludes);

	/**
	 * 根据主键查询一个数据并填充到对象
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public void queryBySelfId(T bean, Column... ignores);

	/**
	 * 根据主键查询一个数据并填充到对象
	 */
	public void loadBySelfId(T bean);

	/**
	 * 根据主键返回一个数据库中的数据
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public Map<String, Object> queryDbColumnRecordBySelfId(T bean, Column... ignores);

	/**
	 * 根据主键返回一个数据库中的数据
	 */
	public Map<String, Object> loadDbColumnRecordBySelfId(T bean);

	/**
	 * 根据非空的属性查询并填充到对象
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public void queryBySelf(T bean, Column... includes);

	/**
	 * 根据非空的属性查询并填充到对象
	 */
	public void loadBySelf(T bean);

	/**
	 * 根据条件查询二进制字段
	 */
	public byte[] queryBlobByCondition(Class<T> beanClass, Condition condition, Column includeBlobField);

	/**
	 * 根据主键查询二进制字段并写入输出流
	 */
	public void queryBlobBySelfId(T bean, Column includeBlobField, OutputStream out);

	/**
	 * 根据主键查询文本大字段并写入输出流
	 */
	public void queryClobBySelfId(T bean, Column includeClobField, OutputStreamWriter out);

	/**
	 * 根据主键id查询一个对象
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public T queryById(Class<T> beanClass, String val, Column... ignores);

	/**
	 * 根据主键id查询一个对象
	 */
	public T loadById(Class<T> beanClass, String Id);

	/**
	 * 根据主键id查询一个对象
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public Map<String, Object> queryDbColumnRecordById(Class<T> beanClass, String val, Column... ignores);

	/**
	 * 根据主键id查询一个对象
	 */
	public Map<String, Object> loadDbColumnRecordById(Class<T> beanClass, String Id);

	/**
	 * 根据条件查询并返回一个对象
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public T queryRecordByCondition(Class<T> resultClass, Condition condition, Column... cloumns);

	/**
	 * 根据条件查询并返回一个对象
	 */
	public T loadRecordByCondition(Class<T> resultClass, Condition condition);

	/**
	 * 根据条件查询并返回一个对象
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public Map<String, Object> queryDbColumnRecordByCondition(Class<T> resultClass, Condition condition,
			Column... cloumns);

	/**
	 * 根据条件查询并返回一个对象
	 */
	public Map<String, Object> loadDbColumnRecordByCondition(Class<T> resultClass, Condition condition);

	/**
	 * 根据多个id查询集合对象
	 */
	public List<T> queryListByIds(Class<T> resultClass, String... val);

	/**
	 * 根据多个id查询集合对象
	 */
	public List<T> loadListByIds(Class<T> resultClass, String... val);

	/**
	 * 根据多个id查询集合对象
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public List<T> queryListByIds(Class<T> resultClass, Column[] cloumns, String... val);

	/**
	 * 根据多个id查询集合对象
	 */
	public List<Map<String, Object>> queryDbColumnListByIds(Class<T> resultClass, String... val);

	/**
	 * 根据多个id查询集合对象
	 */
	public List<Map<String, Object>> loadDbColumnListByIds(Class<T> resultClass, String... val);

	/**
	 * 根据多个id查询集合对象
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public List<Map<String, Object>> queryDbColumnListByIds(Class<T> resultClass, Column[] cloumns, String... val);

	/**
	 * 根据条件查询集合对象
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public List<T> queryListByCondition(Class<T> resultClass, Condition condition, Column... cloumns);

	/**
	 * 根据条件查询集合对象
	 */
	public List<T> loadListByCondition(Class<T> resultClass, Condition condition);

	/**
	 * 根据条件查询集合对象
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public List<T> queryListByCondition(Class<T> resultClass, Condition condition, String orderBy, Column... cloumns);

	/**
	 * 根据条件查询集合对象,并返回指定的列
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public List<T> queryListByCondition(Class<T> resultClass, Condition condition, String orderBy, String groupBy,
			Column... cloumns);

	/**
	 * 根据条件查询集合对象
	 */
	public List<T> loadListByCondition(Class<T> resultClass, Condition condition, String orderBy, String groupBy);

	/**
	 * 根据条件查询集合对象,并返回指定的列
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public List<T> queryListByCondition(Class<T> resultClass, Condition condition, String orderBy, String groupBy,
			Integer page, Integer rows, Column... cloumns);

	/**
	 * 根据条件查询集合对象
	 */
	public List<T> loadListByCondition(Class<T> resultClass, Condition condition, String orderBy, String groupBy,
			Integer page, Integer rows);

	/**
	 * 根据条件查询集合对象,并返回指定的列
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public List<T> queryListByCondition(Class<T> resultClass, Condition condition, boolean useAsInResultWhenManyTable,
			String orderBy, String groupBy, String having, Integer page, Integer rows, Column... cloumns);

	/**
	 * 根据条件查询集合对象
	 */
	public List<T> loadListByCondition(Class<T> resultClass, Condition condition, boolean useAsInResultWhenManyTable,
			String orderBy, String groupBy, String having, Integer page, Integer rows);

	/**
	 * 根据条件查询并返回视图对象集合
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public <V> List<V> queryVoListByCondition(Class<T> resultClass, Class<V> vo, Condition condition,
			boolean useAsInResultWhenManyTable, String orderBy, String groupBy, String having, Integer page,
			Integer rows, Column... cloumns);

	/**
	 * 根据条件查询集合对象
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public List<Map<String, Object>> queryDbColumnListByCondition(Class<T> resultClass, Condition condition,
			Column... cloumns);

	/**
	 * 根据条件查询集合对象
	 */
	public List<Map<String, Object>> loadDbColumnListByCondition(Class<T> resultClass, Condition condition);

	/**
	 * 根据条件查询集合对象
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public List<Map<String, Object>> queryDbColumnListByCondition(Class<T> resultClass, Condition condition,
			String orderBy, String groupBy, Column... cloumns);

	/**
	 * 根据条件查询集合对象
	 */
	public List<Map<String, Object>> loadDbColumnListByCondition(Class<T> resultClass, Condition condition,
			String orderBy, String groupBy);

	/**
	 * 根据条件查询集合对象
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public List<Map<String, Object>> queryDbColumnListByCondition(Class<T> resultClass, Condition condition,
			String orderBy, String groupBy, Integer page, Integer rows, Column... cloumns);

	/**
	 * 根据条件查询集合对象
	 */
	public List<Map<String, Object>> loadDbColumnListByCondition(Class<T> resultClass, Condition condition,
			String orderBy, String groupBy, Integer page, Integer rows);

	/**
	 * 根据条件查询集合对象
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public List<Map<String, Object>> queryDbColumnListByCondition(Class<T> resultClass, Condition condition,
			boolean useAsInResultWhenManyTable, String orderBy, String groupBy, String having, Integer page,
			Integer rows, Column... cloumns);

	/**
	 * 根据条件查询集合对象
	 */
	public List<Map<String, Object>> loadDbColumnListByCondition(Class<T> resultClass, Condition condition,
			boolean useAsInResultWhenManyTable, String orderBy, String groupBy, String having, Integer page,
			Integer rows);

	/**
	 * 根据条件查询Map对象
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public Map<String, T> queryMapByCondition(Class<T> resultClass, Condition condition, String propertyName,
			Column... cloumns);

	/**
	 * 根据条件查询Map对象
	 */
	public Map<String, T> loadMapByCondition(Class<T> resultClass, Condition condition, String propertyName);

	/**
	 * 根据条件查询Map对象
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public Map<String, T> queryMapByCondition(Class<T> resultClass, Condition condition, String propertyName,
			String orderBy, String groupBy, Integer page, Integer rows, Column... cloumns);

	/**
	 * 根据条件查询Map对象
	 */
	public Map<String, T> loadMapByCondition(Class<T> resultClass, Condition condition, String propertyName,
			String orderBy, String groupBy, Integer page, Integer rows);

	/**
	 * 根据条件查询Map对象
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public Map<String, T> queryMapByCondition(Class<T> resultClass, Condition condition, String propertyName,
			boolean useAsInResultWhenManyTable, String orderBy, String groupBy, String having, Integer page,
			Integer rows, Column... cloumns);

	/**
	 * 根据条件查询Map对象
	 */
	public Map<String, T> loadMapByCondition(Class<T> resultClass, Condition condition, String propertyName,
			boolean useAsInResultWhenManyTable, String orderBy, String groupBy, String having, Integer page,
			Integer rows);

	/**
	 * 根据条件查询视图对象
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public <V> Map<String, V> queryVoMapByCondition(Class<T> resultClass, Class<V> vo, Condition condition,
			String propertyName, boolean useAsInResultWhenManyTable, String orderBy, String groupBy, String having,
			Integer page, Integer rows, Column... cloumns);

	/**
	 * 根据条件查询Map对象
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public Map<String, Map<String, Object>> queryDbColumnMapByCondition(Class<T> resultClass, Condition condition,
			String propertyName, String orderBy, String groupBy, Column... cloumns);

	/**
	 * 根据条件查询Map对象
	 */
	public Map<String, Map<String, Object>> loadDbColumnMapByCondition(Class<T> resultClass, Condition condition,
			String propertyName, String orderBy, String groupBy);

	/**
	 * 根据条件查询Map对象
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public Map<String, Map<String, Object>> queryDbColumnMapByCondition(Class<T> resultClass, Condition condition,
			String propertyName, String orderBy, String groupBy, Integer page, Integer rows, Column... cloumns);

	/**
	 * 根据条件查询Map对象
	 */
	public Map<String, Map<String, Object>> loadDbColumnMapByCondition(Class<T> resultClass, Condition condition,
			String propertyName, String orderBy, String groupBy, Integer page, Integer rows);

	/**
	 * 根据条件查询Map对象
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public Map<String, Map<String, Object>> queryDbColumnMapByCondition(Class<T> resultClass, Condition condition,
			String propertyName, boolean useAsInResultWhenManyTable, String orderBy, String groupBy, String having,
			Integer page, Integer rows, Column... cloumns);

	/**
	 * 根据条件查询Map对象
	 */
	public Map<String, Map<String, Object>> loadDbColumnMapByCondition(Class<T> resultClass, Condition condition,
			String propertyName, boolean useAsInResultWhenManyTable, String orderBy, String groupBy, String having,
			Integer page, Integer rows);

	/**
	 * 根据条件查询并按指定属性分组为列表
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public Map<String, List<T>> queryMapPackForListByCondition(Class<T> resultClass, Condition condition,
			String thePropertyNameBeMapKey, String thePropertyNameBeListKey, String orderBy, Column... cloumns);

	/**
	 * 根据条件查询并按指定属性分组为列表
	 */
	public Map<String, List<T>> loadMapPackForListByCondition(Class<T> resultClass, Condition condition,
			String thePropertyNameBeMapKey, String thePropertyNameBeListKey, String orderBy);

	/**
	 * 根据条件查询并按指定属性分组为列表
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public Map<String, List<T>> queryMapPackForListByCondition(Class<T> resultClass, Condition condition,
			String thePropertyNameBeMapKey, String thePropertyNameBeListKey, String orderBy, Integer page,
			Integer rows, Column... cloumns);

	/**
	 * 根据条件查询并按指定属性分组为列表
	 */
	public Map<String, List<T>> loadMapPackForListByCondition(Class<T> resultClass, Condition condition,
			String thePropertyNameBeMapKey, String thePropertyNameBeListKey, String orderBy, Integer page,
			Integer rows);

	/**
	 * 根据条件查询并按指定属性分组为列表
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public Map<String, List<T>> queryMapPackForListByCondition(Class<T> resultClass, Condition condition,
			String thePropertyNameBeMapKey, boolean useAsInResultWhenManyTable, String orderBy, String groupBy,
			String having, Integer page, Integer rows, Column... cloumns);

	/**
	 * 根据条件查询并按指定属性分组为列表
	 */
	public Map<String, List<T>> loadMapPackForListByCondition(Class<T> resultClass, Condition condition,
			String thePropertyNameBeMapKey, boolean useAsInResultWhenManyTable, String orderBy, String groupBy,
			String having, Integer page, Integer rows);

	/**
	 * 根据条件查询视图对象并按指定属性分组为列表
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public <V> Map<String, List<V>> queryVoMapPackForListByCondition(Class<T> resultClass, Class<V> vo,
			Condition condition, String thePropertyNameBeMapKey, boolean useAsInResultWhenManyTable, String orderBy,
			String groupBy, String having, Integer page, Integer rows, Column... cloumns);

	/**
	 * 根据条件查询并按指定属性分组为列表
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public Map<String, List<Map<String, Object>>> queryMapPackForDbColumnListByCondition(Class<T> resultClass,
			Condition condition, String thePropertyNameBeMapKey, String thePropertyNameBeListKey, String orderBy,
			Column... cloumns);

	/**
	 * 根据条件查询并按指定属性分组为列表
	 */
	public Map<String, List<Map<String, Object>>> loadMapPackForDbColumnListByCondition(Class<T> resultClass,
			Condition condition, String thePropertyNameBeMapKey, String thePropertyNameBeListKey, String orderBy);

	/**
	 * 根据条件查询并按指定属性分组为列表
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public Map<String, List<Map<String, Object>>> queryMapPackForDbColumnListByCondition(Class<T> resultClass,
			Condition condition, String thePropertyNameBeMapKey, String thePropertyNameBeListKey, String orderBy,
			Integer page, Integer rows, Column... cloumns);

	/**
	 * 根据条件查询并按指定属性分组为列表
	 */
	public Map<String, List<Map<String, Object>>> loadMapPackForDbColumnListByCondition(Class<T> resultClass,
			Condition condition, String thePropertyNameBeMapKey, String thePropertyNameBeListKey, String orderBy,
			Integer page, Integer rows);

	/**
	 * 根据条件查询并按指定属性分组为列表
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public Map<String, List<Map<String, Object>>> queryMapPackForDbColumnListByCondition(Class<T> resultClass,
			Condition condition, String thePropertyNameBeMapKey, boolean useAsInResultWhenManyTable, String orderBy,
			String groupBy, String having, Integer page, Integer rows, Column... cloumns);

	/**
	 * 根据条件查询并按指定属性分组为列表
	 */
	public Map<String, List<Map<String, Object>>> loadMapPackForDbColumnListByCondition(Class<T> resultClass,
			Condition condition, String thePropertyNameBeMapKey, boolean useAsInResultWhenManyTable, String orderBy,
			String groupBy, String having, Integer page, Integer rows);

	/**
	 * 根据条件查询并按父、子属性分组为两层Map
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public Map<String, Map<String, T>> queryMapPackForMapByCondition(Class<T> resultClass, Condition condition,
			String thePropertyNameBeMapKeyItemWithParentProperty, String thePropertyNameBeMapKeyItemWithSubProperty,
			Column... cloumns);

	/**
	 * 根据条件查询并按父、子属性分组为两层Map
	 */
	public Map<String, Map<String, T>> loadMapPackForMapByCondition(Class<T> resultClass, Condition condition,
			String thePropertyNameBeMapKeyItemWithParentProperty, String thePropertyNameBeMapKeyItemWithSubProperty);

	/**
	 * 根据条件查询并按父、子属性分组为两层Map
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public Map<String, Map<String, T>> queryMapPackForMapByCondition(Class<T> resultClass, Condition condition,
			String thePropertyNameBeMapKeyItemWithParentProperty, String thePropertyNameBeMapKeyItemWithSubProperty,
			String orderBy, String groupBy, Integer page, Integer rows, Column... cloumns);

	/**
	 * 根据条件查询并按父、子属性分组为两层Map
	 */
	public Map<String, Map<String, T>> loadMapPackForMapByCondition(Class<T> resultClass, Condition condition,
			String thePropertyNameBeMapKeyItemWithParentProperty, String thePropertyNameBeMapKeyItemWithSubProperty,
			String orderBy, String groupBy, Integer page, Integer rows);

	/**
	 * 根据条件查询并按父、子属性分组为两层Map
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public Map<String, Map<String, T>> queryMapPackForMapByCondition(Class<T> resultClass, Condition condition,
			String thePropertyNameBeMapKeyItemWithParentProperty, String thePropertyNameBeMapKeyItemWithSubProperty,
			boolean useAsInResultWhenManyTable, String orderBy, String groupBy, String having, Integer page,
			Integer rows, Column... cloumns);

	/**
	 * 根据条件查询并按父、子属性分组为两层Map
	 */
	public Map<String, Map<String, T>> loadMapPackForMapByCondition(Class<T> resultClass, Condition condition,
			String thePropertyNameBeMapKeyItemWithParentProperty, String thePropertyNameBeMapKeyItemWithSubProperty,
			boolean useAsInResultWhenManyTable, String orderBy, String groupBy, String having, Integer page,
			Integer rows);

	/**
	 * 根据条件查询视图对象并按父、子属性分组为两层Map
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public <V> Map<String, Map<String, V>> queryVoMapPackForMapByCondition(Class<T> resultClass, Class<V> vo,
			Condition condition, String thePropertyNameBeMapKeyItemWithParentProperty,
			String thePropertyNameBeMapKeyItemWithSubProperty, boolean useAsInResultWhenManyTable, String orderBy,
			String groupBy, String having, Integer page, Integer rows, Column... cloumns);

	/**
	 * 根据条件查询并按父、子属性分组为两层Map
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapByCondition(Class<T> resultClass,
			Condition condition, String thePropertyNameBeMapKeyItemWithParentProperty,
			String thePropertyNameBeMapKeyItemWithSubProperty, Column... cloumns);

	/**
	 * 根据条件查询并按父、子属性分组为两层Map
	 */
	public Map<String, Map<String, Map<String, Object>>> loadMapPackForDbColumnMapByCondition(Class<T> resultClass,
			Condition condition, String thePropertyNameBeMapKeyItemWithParentProperty,
			String thePropertyNameBeMapKeyItemWithSubProperty);

	/**
	 * 根据条件查询并按父、子属性分组为两层Map
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapByCondition(Class<T> resultClass,
			Condition condition, String thePropertyNameBeMapKeyItemWithParentProperty,
			String thePropertyNameBeMapKeyItemWithSubProperty, String orderBy, String groupBy, Integer page,
			Integer rows, Column... cloumns);

	/**
	 * 根据条件查询并按父、子属性分组为两层Map
	 */
	public Map<String, Map<String, Map<String, Object>>> loadMapPackForDbColumnMapByCondition(Class<T> resultClass,
			Condition condition, String thePropertyNameBeMapKeyItemWithParentProperty,
			String thePropertyNameBeMapKeyItemWithSubProperty, String orderBy, String groupBy, Integer page,
			Integer rows);

	/**
	 * 根据条件查询并按父、子属性分组为两层Map
	 * 
	 * 使用Column.complate(...)指定列
	 */
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapByCondition(Class<T> resultClass,
			Condition condition, String thePropertyNameBeMapKeyItemWithParentProperty,
			String thePropertyNameBeMapKeyItemWithSubProperty, boolean useAsInResultWhenManyTable, String orderBy,
			String groupBy, String having, Integer page, Integer rows, Column... cloumns);

	/**
	 * 根据条件查询并按父、子属性分组为两层Map
	 */
	public Map<String, Map<String, Map<String, Object>>> loadMapPackForDbColumnMapByCondition(Class<T> resultClass,
			Condition condition, String thePropertyNameBeMapKeyItemWithParentProperty,
			String thePropertyNameBeMapKeyItemWithSubProperty, boolean useAsInResultWhenManyTable, String orderBy,
			String groupBy, String having, Integer page, Integer rows);

	/**
	 * 执行sql并返回一个对象
	 */
	public T executeForRecord(SQL sql);

	/**
	 * 执行sql返回byte
	 */
	public byte[] executeForByteArray(SQL sql);

	/**
	 * 执行sql并返回一条数据库记录
	 */
	public Map<String, Object> executeForDbColumnRecord(SQL sql);

	/**
	 * 执行sql并返回一条数据库记录
	 */
	public Map<String, Object> executeCheckForDbColumnRecord(String sql, int page, int rows, Class<T> resultClass,
			Object... params);

	/**
	 * 执行sql并返回一个List<T>对象
	 */
	public List<T> executeForList(SQL sql);

	/**
	 * 执行sql并返回一个List<T>对象
	 */
	public List<T> executeForList(String sql, Integer page, Integer rows, Class<T> resultClass, String... params);

	/**
	 * 执行sql并返回一个List<T>对象
	 */
	public List<T> executeCheckForList(String sql, Integer page, Integer rows, Class<T> resultClass, Object... params);

	/**
	 * 执行sql并返回数据库记录列表
	 */
	public List<Map<String, Object>> executeForDbColumnList(SQL sql);

	/**
	 * 执行sql并返回数据库记录列表
	 */
	public List<Map<String, Object>> executeForDbColumnList(String sql, Integer page, Integer rows,
			Class<T> resultClass, String... params);

	/**
	 * 执行sql并返回数据库记录列表
	 */
	public List<Map<String, Object>> executeCheckForDbColumnList(String sql, Integer page, Integer rows,
			Class<T> resultClass, Object... params);

	/**
	 * 查询并返回一个map对象
	 */
	public Map<String, T> executeForMap(SQL sql, String field);

	/**
	 * 查询并返回一个map对象
	 */
	public Map<String, Map<String, Object>> executeForDbColumnMap(SQL sql, String field);

	/**
	 * 查询并返回一个map对象
	 */
	public Map<String, Map<String, Object>> executeForDbColumnMap(String sql, String keyName, int page, int rows,
			Class<T> resultClass, String... params);

	/**
	 * 查询并返回一个map对象
	 */
	public Map<String, Map<String, Object>> executeCheckForDbColumnMap(String sql, String keyName, int page, int rows,
			Class<T> resultClass, Object... params);

	/**
	 * 查询并返回一个map对象
	 */
	public Map<String, List<T>> executeForMapPackForList(SQL sql, String field);

	/**
	 * 查询并返回一个map对象
	 */
	public Map<String, List<Map<String, Object>>> executeForMapPackForDbColumnList(SQL sql, String field);

	/**
	 * 查询并返回一个map对象
	 */
	public Map<String, List<Map<String, Object>>> executeForMapPackForDbColumnList(String sql, String keyName, int page,
			int rows, Class<T> resultClass, String... params);

	/**
	 * 查询并返回一个map对象
	 */
	public Map<String, List<Map<String, Object>>> executeCheckForMapPackForDbColumnList(String sql, String keyName,
			int page, int rows, Class<T> resultClass, Object... params);

	/**
	 * 查询并返回一个map对象
	 */
	public Map<String, Map<String, T>> executeForMapPackForMap(SQL sql, String fieldWithParent, String fieldWithSub);

	/**
	 * 查询并返回一个map对象
	 */
	public Map<String, Map<String, Map<String, Object>>> executeForMapPackForDbColumnMap(SQL sql, String fieldWithParent,
			String fieldWithSub);

	/**
	 * 查询并返回一个map对象
	 */
	public Map<String, Map<String, Map<String, Object>>> executeForMapPackForDbColumnMap(String sql, String fieldWithParent,
			String fieldWithSub, int page, int rows, Class<T> resultClass, String... params);

	/**
	 * 查询并返回一个map对象
	 */
	public Map<String, Map<String, Map<String, Object>>> executeCheckForMapPackForDbColumnMap(String sql, String fieldWithParent,
			String fieldWithSub, int page, int rows, Class<T> resultClass, Object... params);

	/**
	 * 执行sql并返回一个<V>对象
	 */
	public <V> V executeVoForRecord(SQL sql, Class<V> vo);

	/**
	 * 返回一个List<V>对象
	 */
	public <V> List<V> executeVoForList(SQL sql, Class<V> vo);

	/**
	 * 返回一个List<V>对象
	 */
	public <V> List<V> executeVoForList(String sql, Integer page, Integer rows, Class<T> resultClass, Class<V> vo,
			String... params);

	/**
	 * 返回一个List<V>对象
	 */
	public <V> List<V> executeCheckVoForList(String sql, Integer page, Integer rows, Class<T> resultClass, Class<V> vo,
			Object... params);

	/**
	 * 查询并返回一个map对象
	 */
	public <V> Map<String, V> executeVoForMap(SQL sql, Class<V> vo, String keyName);

	/**
	 * 查询并返回一个map对象
	 */
	public <V> Map<String, V> executeCheckVoForMap(String sql, String keyName, int page, int rows, Class<T> resultClass,
			Class<V> vo, Object... params);

	/**
	 * 查询并返回一个map对象
	 */
	public <V> Map<String, List<V>> executeVoForMapPackForList(SQL sql, Class<V> vo, String keyName);

	/**
	 * 查询并返回一个map对象
	 */
	public <V> Map<String, List<V>> executeCheckVoForMapPackForList(String sql, String keyName, int page, int rows,
			Class<T> resultClass, Class<V> vo, Object... params);

	/**
	 * 查询并返回一个map对象
	 */
	public <V> Map<String, Map<String, V>> executeVoForMapPackForMap(SQL sql, Class<V> vo, String fieldWithParent,
			String fieldWithSub);

	/**
	 * 查询并返回一个map对象
	 */
	public <V> Map<String, Map<String, V>> executeCheckVoForMapPackForMap(String sql, String fieldWithParent,
			String fieldWithSub, int page, int rows, Class<T> resultClass, Class<V> vo, Object... params);

	/**
	 * 在实体PO与VO间,查询两边表不完全差集(实体中为空、vo中为空、或值不同)
	 */
	public <V extends EntityBean<?, ?, ?>> List<Map<String, Object>> fullMinus(T pojo, V vo, Column... ignores);

	/**
	 * 在实体PO与VO间,查询左边表不完全差集(右边为空或两边值不同)
	 */
	public <V extends EntityBean<?, ?, ?>> List<Map<String, Object>> leftMinus(T pojo, V vo, Column... ignores);

}
