package org.elmelin.framework.service;

import java.util.List;
import java.util.Map;

import org.elmelin.framework.jdbc.core.Column;
import org.elmelin.framework.jdbc.core.Condition;

/**
 * Read-side queries for entity T. Each lookup comes as an example overload and a Condition
 * overload. The load variants take no column list. The query variants take Column arguments to
 * limit the selected columns. Map-returning methods key each result by the value of the named
 * keyField.
 */
public interface BaseReadService<T> extends BaseService<T> {
	/*************************************=======load或query单条记录 ==========**********************/
	/**
	 *  主键查询，返回单一记录对象,遇到一对多的情况，默认会根据配置的映射结果映射扫描查询出一对多
	 * @param example  
	 * @return
	 * @throws Exception
	 */
	T loadEntityData(T example) throws Exception;
	
	/**
	 *  主键查询，返回自定义列的单一记录对象
	 * @param example
	 * @param columns
	 * @return
	 * @throws Exception
	 */
	T queryEntityData(T example,Column...columns) throws Exception;
	
	/**
	 *主键查询，返回单一记录对象
	 * @param condition
	 * @return
	 * @throws Exception
	 */
	T loadEntityData(Condition conditon) throws Exception;
	
	/**
	 * 主键查询，返回自定义列的单一记录对象
	 * @param condition
	 * @param columns
	 * @return
	 * @throws Exception
	 */
	T queryEntityData(Condition condition,Column...columns)throws Exception;
	/************************************===== 返回MAP类型 =====********************************************/
	/**
	 * 条件查询 返回MAP类型结果,相应的需要结果字段做为keyFiel
	 * @param sample
	 * @param keyField
	 * @param columns
	 * @return
	 * @throws Exception
	 */
	Map<String,T> queryEntityDataMap(T example,String keyField,Column...columns) throws Exception;
	/**
	 * 条件查询 返回MAP类型结果,相应的需要结果字段做为keyField，一对多的情况 ，需查询对应的一对多结果
	 * @param sample
	 * @param keyField
	 * @return
	 * @throws Exception
	 */
	Map<String,T> loadEntityDataMap(T example,String keyField)throws Exception;
	
	/**
	 * 条件查询 返回MAP类型结果,相应的需要结果字段做为keyFiel
	 * @param sample
	 * @param keyField
	 * @param columns
	 * @return
	 * @throws Exception
	 */
	Map<String,T> queryEntityDataMap(Condition condition,String keyField,Column...columns) throws Exception;
	/**
	 * 条件查询 返回MAP类型结果,相应的需要结果字段做为keyField，一对多的情况 ，需查询对应的一对多结果
	 * @param sample
	 * @param keyField
	 * @return
	 * @throws Exception
	 */
	Map<String,T> loadEntityDataMap(Condition condition,String keyField)throws Exception;
	
	/**
	 * 条件查询 返回MAP类型结果,相应的需要结果字段做为keyFiel
	 * @param sample
	 * @param keyField
	 * @param columns
	 * @return
	 * @throws Exception
	 */
	Map<String,T> queryEntityDataMapByKeys(String keyField,String...keys) throws Exception;
	/**
	 * 条件查询 返回MAP类型结果,相应的需要结果字段做为keyField，一对多的情况 ，需查询对应的一对多结果
	 * @param sample
	 * @param keyField
	 * @return
	 * @throws Exception
	 */
	Map<String,T> loadEntityDataMapByKeys(String keyField,String...keys)throws Exception;
	
	/**
	 * 条件查询 返回MAP类型结果,相应的需要结果字段做为keyFiel
	 * @param sample
	 * @param keyField
	 * @param columns
	 * @return
	 * @throws Exception
	 */
	Map<String,T> queryEntityDataMapByKeys(String keyField,Column[] columns,String...keys) throws Exception;

	
	/************************amount / list type======*****************************************************/
	/**
	 * example 方式 返回List<Map<String,Object>> 列表 相应的需要自定义列colums 对应字段名称做为key 值做为value
	 * @param example
	 * @param columns
	 * @return
	 * @throws Exception
	 */
	List<Map<String, Object>> queryEntityDataListForMap(T example,Column...columns) throws Exception;
	
	/**
	 * condition 方式 返回List<Map<String,Object>> 列表 相应的需要自定义列colums 对应字段名称做为key 值做为value
	 * @param condition
	 * @param columns
	 * @return
	 * @throws Exception
	 */
	List<Map<String, Object>> queryEntityDataListForMap(Condition condition,Column...columns) throws Exception;
	
	/**
	 * example 方式  否则不会额外的扫描一对多 只查询返回到对应的前台列
	 * @param example
	 * @param columns
	 * @return
	 * @throws Exception
	 */
	List<T> queryEntityDataList(T example,Column...columns) throws Exception; 
	
	/**
	 * Example-based list lookup with no column list, the load form of queryEntityDataList(T,
	 * Column...).
	 */
	List<T> loadEntityDataList(T sample) throws Exception;

	/**
	 * condition 方式  否则不会额外的扫描一对多 只查询返回到对应的前台列
	 * @param condicton
	 * @return
	 * @throws Exception
	 */
	List<T> queryEntityDataList(Condition condition,Column...columns) throws Exception;
	
	/**
	 * condition 方式 
	 * @param condicton
	 * @return
	 * @throws Exception
	 */
	List<T> loadEntityDataList(Condition condicton) throws Exception;
	
	/**
	 * condition 方式 有页码 及 排序 
	 * @param condicton
	 * @return
	 * @throws Exception
	 */
	List<T> queryEntityDataList(Condition condition, String sort, String order, int offset, int limit,Column...columns) throws Exception;
	
	/**
	 * condition 方式 有页码 及 排序  
	 * @param condicton
	 * @return
	 * @throws Exception
	 */
	List<T> loadEntityDataList(Condition condition, String sort, String order, int offset, int limit) throws Exception;
	
	/**
	 * condition 方式 单排序 排序 只扫描自定义列
	 * @param condicton
	 * @return
	 * @throws Exception
	 */
	List<T> queryEntityDataList(Condition condition, String sort,Column...colums) throws Exception;
	
	/**
	 * condition  方式 单排序
	 * @param condicton
	 * @return
	 * @throws Exception
	 */
	List<T> loadEntityDataList(Condition condition, String sort) throws Exception;
	
	/**
	 * example  方式 单排序 只扫描自定义列
	 * @param example
	 * @param sort
	 * @return
	 * @throws Exception
	 */
	List<T> queryEntityDataList(T example,String sort,Column...columns) throws Exception;
	
	/**
	 * example  方式 单排序 
	 * @param example
	 * @param sort
	 * @return
	 * @throws Exception
	 */
	List<T> loadEntityDataList(T example, String sort) throws Exception;
	
	/**
	 * 条件查询 返回List类型结果,以keyField 匹配 keys
	 * @param keyField
	 * @param keys
	 * @return
	 * @throws Exception
	 */
	List<T> queryEntityDataListByKeys(String keyField,String...keys) throws Exception;
	/**
	 * 条件查询 返回List类型结果,以keyField 匹配 keys，一对多的情况 ，需查询对应的一对多结果
	 * @param keyField
	 * @param keys
	 * @return
	 * @throws Exception
	 */
	List<T> loadEntityDataListByKeys(String keyField,String...keys)throws Exception;
	
	/**
	 * 条件查询 返回List类型结果,以keyField 匹配 keys
	 * @param keyField
	 * @param columns
	 * @param keys
	 * @return
	 * @throws Exception
	 */
	List<T> queryEntityDataListByKeys(String keyField,Column[] columns,String...keys) throws Exception;
	/**
	 * condition  方式 单排序 
	 * @param columns
	 * @param condition
	 * @param preorder
	 * @param order
	 * @return
	 * @throws Exception
	 */
	List<T> queryEntityDataList(Column[] columns,Condition condition,String preorder,String order) throws Exception;
	
	/*******************ids 处理 *******************************/
	List<T> loadEntityDataByIds(String...ids) throws Exception;
	
	/**
	 * The ids are an array here so that Column varargs can follow. loadEntityDataByIds takes the
	 * ids themselves as varargs.
	 */
	List<T> queryEntityDataByIds(String[] ids,Column...columns) throws Exception;
	
	/*************************统计=*******************/
	
	int count(T example) throws Exception;
	
	/**
	 * 返回时自定义了 字符
	 * @param example
	 * @param field
	 * @return
	 * @throws Exception
	 */
	int count(T example,String field)throws Exception;
	
	/**
	 * Counts rows matching the condition. The String overload takes a field name, like count(T,
	 * String).
	 */
	int count(Condition condition)throws Exception;
	
	/**
	 * Same as count(Condition) but with a field name supplied, as in the example-based count(T,
	 * String).
	 */
	int count(Condition condition,String field)throws Exception;
	
	/**
	 * 根据keyField 去归类 然后再在每个归类下面 排序出对应的valueField
	 * @param keyField
	 * @param valueField
	 * @return
	 */
	Map<String,List<T>> queryEntityDataList(String keyField,String valueField)throws Exception;
	
	/**
	 * condition 根据keyField 去归类 然后再在每个归类下面 排序出对应的valueField
	 * @param keyField
	 * @param valueField
	 * @param condition
	 * @return
	 */
	Map<String,List<T>> queryEntityDataList(String keyField,String valueField,Condition condition)throws Exception;
	
	/**
	 * 简单主键单列查询 以EntityField 为 key
	 * @param keyField
	 * @param columns
	 * @return
	 */
	Map<String,T> queryEntityDataMap(String keyField,Column...columns) throws Exception;
	
	/**
	 * 简单主键单列查询 以Key字段为key
	 * @param columns
	 * @return
	 * @throws Exception
	 */
	Map<String, T> queryEntityDataMapByKeyField(Column...columns) throws Exception;
	
	/**
	 * 需要对象映射配置
	 * @param keyField
	 * @param subKeyField
	 * @param columns
	 * @return
	 */
	Map<String,Map<String,T>> queryForMapPackForMap(String keyField,String subKeyField,Column...columns) throws Exception;
	
	
}
