package org.elmelin.framework.extension.sqlexecutor;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;

import org.elmelin.framework.extension.annotation.SetuSpi;
import org.elmelin.framework.jdbc.core.SQL;

/**
 * 
 * 对于复杂，繁杂的自定义SQL查询结果结果执行器接口
 *  
 */
@SetuSpi
public interface SetuSqlExecutor {

	/**
	 * 执行插入语句，返回主键
	 * @param sql 入参SQL，包含 entityClass
	 * @return 返回主键id
	 */
	String executeInsert(SQL sql);

	/**
	 * Runs the statement through the template's executeCreate. SqlExecutor accepts only SQL
	 * objects whose type is 7, the same check executeInsert applies.
	 */
	int executeCreate(SQL sql);

	/**
	 * 执行插入语句，修改语句，删除语句
	 * @param sql 参数sql
	 * @return 执行成功记录个数
	 */
	int executeUpdate(SQL sql);

	/**
	 * 执行批量sql语句，valueAttr 中每一行为一组参数值
	 * */
	int[] executeBatch(String sql, Object[][] valueAttr);

	/**
	 * sql语句必须是操作数据库的语句，必须有，执行批量update
	 * 例如内容为 update table set mobile = ? , carno = ? where id=?
	 * */
	int[] executeBatch(String... sqls);

	/**
	 * sql语句必须是操作数据库的语句，必须有，执行批量update
	 * 例如内容为 update table set mobile = ? , carno = ? where id=?
	 * */
	int[] executeBatch(SQL... sqls);

	/**
	 * 流式查询
	 * */
	void executeQueryBlob(SQL sql, OutputStream outputStream);

	/**
	 * Character counterpart of executeQueryBlob. Data is written into the caller's writer and
	 * nothing is returned, so the caller owns and closes the writer.
	 */
	void executeQueryClob(SQL sql, OutputStreamWriter outputStreamWriter);

	<T> T executeQueryBean(SQL sql);

	<T> T executeQueryBean(SQL sql, Class<T> clazz);

	/**
	 * 查询dataObj的bean示例,设置属性的值
	 * @param sql 参数sql
	 * @param dataObj 结果对象
	 * @return 封装好的结果
	 */
	<T> T executeQueryBean(SQL sql, T dataObj);

	/**
	 * 执行查询，返回结果中，实体字段和其值一一对应的MAP
	 */
	Map<String, Object> executeQueryEntityFieldRecord(SQL sql);

	/**
	 * DbColumn form of the single-record query. The EntityField form above is the other variant,
	 * and each one maps to its own template method.
	 */
	Map<String, Object> executeQueryDbColumnRecord(SQL sql);

	/**
	 * 执行查询，返回结果中，多个Bean对象组成的列表
	 * @return 列表中每一个对象是执行自定义SQL返回的结果
	 * */
	List<?> executeQueryForList(SQL sql);

	/**
	 * 执行查询，返回结果中，多个clazz类型 的对象组成的列表
	 * @return 列表中每一个对象是执行自定义SQL返回的结果
	 * */
	<T> List<T> executeQueryForList(SQL sql, Class<T> clazz);

	/**
	 * 执行查询，返回结果中，多个Map所组成的列表
	 * */
	List<Map<String, Object>> executeQueryEntityFieldList(SQL sql);

	/**
	 * DbColumn form of the list query, paired with executeQueryEntityFieldList above.
	 */
	List<Map<String, Object>> executeQueryDbColumnList(SQL sql);

	/**
	 *
	 * @param sql SQL对象，由用户定义sql语句，排序等信息
	 * @param keyColumn 将{ keyColumn : dataTable } 组装在一个MAP中
	 * */
	<T> Map<String, T> executeQueryMap(SQL sql, String keyColumn);

	/**
	 *
	 * @param sql SQL对象，由用户定义sql语句，排序等信息
	 * @param keyColumn 将{ keyColumn : resultedBean } 组装在一个MAP中
	 * @param beanClazz 返回的bean类型
	 */
	<T> Map<String, T> executeQueryMap(SQL sql, String keyColumn, Class<T> beanClazz);

	/**
	 *
	 * @param sql SQL对象，由用户定义sql语句，排序等信息
	 * @param keyColumn 将{ keyColumn : dataTable } 组装在一个MAP中
	 * */
	Map<String, Map<String, Object>> executeQueryDbColumnMap(SQL sql, String keyColumn);

	/**
	 * EntityField form of the keyed map query, paired with executeQueryDbColumnMap above and using
	 * the same keyColumn.
	 */
	Map<String, Map<String, Object>> executeQueryEntityFieldMap(SQL sql, String keyColumn);

	/**
	 * @param sql SQL对象，由用户定义sql语句，排序等信息
	 * @param packKeyColumn 将{ packKeyColumn : resultedList }
	 * */
	<T> Map<String, List<T>> executeQueryMapPackForList(SQL sql, String packKeyColumn);

	/**
	 * @param sql SQL对象，由用户定义sql语句，排序等信息
	 * @param packKeyColumn 将{ packKeyColumn : resultedList }
	 * @param beanClazz 返回类型bean
	 */
	<T> Map<String, List<T>> executeQueryMapPackForList(SQL sql, String packKeyColumn, Class<T> beanClazz);

	/**
	 * 执行查询，获取Map列表集合，自动进行主键之间的组装
	 * @param sql,      数据查询语句
	 * @param packKeyColumn, 将查询结果List<Map<>>的list内容中，表字段值为packKeyColumn的值作为主键，组装成Map<List<Map>>
	 * @return Map<packKey , List<Map>>
	 */
	Map<String, List<Map<String, Object>>> executeQueryMapPackForDbColumnList(SQL sql, String packKeyColumn);

	/**
	 * EntityField form of the grouped list query, grouping by packKeyColumn just like the DbColumn
	 * form above.
	 */
	Map<String, List<Map<String, Object>>> executeQueryMapPackForEntityFieldList(SQL sql, String packKeyColumn);

	/**
	 * @param sql SQL对象，由用户定义sql语句，排序等信息 
	 * @param packKeyColumn 将{ packKeyColumn : resultedMap }  
	 * @param keyColumn  数据库表字段名，将{ keyColumn : dataTable }。
	 * */
	<T> Map<String, Map<String, T>> executeQueryMapPackForMap(SQL sql, String packKeyColumn, String keyColumn);

	/**
	 * @param sql SQL对象，由用户定义sql语句，排序等信息
	 * @param packKeyColumn 将{ packKeyColumn : resultedMap }
	 * @param keyColumn  数据库表字段名，将{ keyColumn : dataTable }。
	 * @param beanClazz 返回的bean对象
	 * */
	<T> Map<String, Map<String, T>> executeQueryMapPackForMap(SQL sql, String packKeyColumn, String keyColumn, Class<T> beanClazz);

	<T> Map<String, Map<String, Map<String, Object>>> executeQueryMapPackForDbColumnMap(SQL sql, String packKeyColumn, String keyColumn);

	<T> Map<String, Map<String, Map<String, Object>>> executeQueryMapPackForEntityFieldMap(SQL sql, String packKeyColumn, String keyColumn);
}
