package org.elmelin.framework.bean;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;

import org.elmelin.framework.jdbc.core.Column;
import org.elmelin.framework.jdbc.core.Condition;
import org.elmelin.framework.jdbc.core.PreCmpiledStatement;
import org.elmelin.framework.jdbc.core.SQL;

/** <p>持久化操作接口</p> */
public interface EntityBeanPersist<T extends BaseBean> {

	/** 以自身查询参数执行插入操作，返回id */
	public String insertSelf();
	/** 以自身参数执行新增操作，返回受影响的行数 */
	public int createSelf();
	/** 以自身参数执行更新或插入操作（依据主键），返回受影响的行数 */
	public int mergeSelfById();
	/** 以自身查询参数执行更新操作（依据主键），返回受影响的行数 */
	public int updateBySelfId();
	/** 以自身查询参数执行更新操作（依据条件），返回受影响的行数 */
	public int updateBySelfCondition();
	/** 以自身查询参数执行更新操作，自身条件，返回受影响的行数 */
	public int update(Condition condition);
	/** 以自身查询参数执行更新操作，自身条件，返回受影响的行数 */
	public int update(Map<String, Object> updateMap, Condition condition);
	/** 以自身查询参数执行更新操作，以ID为条件，返回受影响的行数 */
	public int updateByIds(Map<String, Object> updateMap, String... ids);

	/** 以自身查询参数执行删除操作，自身ID非空便为条件，返回受影响的行数 */
	public int deleteBySelfId();
	/** 以自身查询参数执行删除操作，自身条件，返回受影响的行数 */
	public int deleteBySelf();
	/** 以自身查询参数执行删除操作，自身条件，返回受影响的行数 */
	public int deleteBySelfCondition();
	/** 以自身查询参数执行删除操作，自身条件，返回受影响的行数 */
	public int deleteByCondition(Condition condition);

	/** 以自身查询参数执行查询统计操作，自身ID非空便为条件，返回总记录数 */
	public int countBySelf(String distinct);
	/** 以自身查询参数执行查询统计操作，自身条件，返回总记录数 */
	public int countBySelf();
	/** 以自身查询参数执行查询统计操作，自身条件和解决哪个列分组，返回总记录数 */
	public int countBySelf(String groupBy, String distinct);

	/** 以自身查询参数加载二进制（blob），自身ID非空便为条件 */
	public void queryBlobBySelfId(Column column, OutputStream out);
	/** 以自身查询参数加载二进制（blob），自身ID非空便为条件，返回blob */
	public byte[] queryBlobBySelf(Column column);
	/** 以自身查询参数加载文本（clob），自身条件 */
	public void queryClobBySelfId(Column column,OutputStreamWriter writer);

	/**
	 * Takes a single id string and returns the matching entity as a new T value, whereas
	 * queryBySelfId returns void and takes its key from the implementing object. Nothing here says
	 * what comes back when no row matches or when id is null.
	 */
	public T executeById(String id);
	/**
	 * Varargs lets a caller pass ids one by one or as a ready-made array, and also allows calling
	 * with no ids at all. This declaration fixes neither the order of the returned list nor how
	 * repeated ids are handled.
	 */
	public List<T> queryListByIds(String... ids);
	/** 以自身查询参数加载对象，自身ID非空便为条件 */
	public void queryBySelfId();
	/** 以自身查询参数加载对象，自身ID非空便为条件 */
	public void queryBySelfId(Column... columns);
	/** 以自身查询参数加载对象，自身条件，只取一条 */
	public void queryBySelf();
	/** 以自身查询参数加载对象，自身条件，只取一条 */
	public void queryBySelf(Column... columns);
	/** 以自身查询参数加载对象，自身ID非空便为条件，并加载二进制属性 */
	public void loadBySelfId();
	/** 以自身查询参数加载对象，自身条件，只取一条，并加载二进制属性 */
	public void loadBySelf();

	/** 以自身查询参数加载对象，自身ID非空便为条件 */
	public Map<String, Object> queryDbColumnRecordBySelfId(Column... columns);
	/** 以自身查询参数加载对象，自身ID非空便为条件，并加载二进制属性，返回key=primary属性 */
	public Map<String, Object> loadDbColumnRecordBySelfId();

	/** 以自身查询参数加载对象列表，自身条件 */
	public List<T> queryListBySelf();
	/** 以自身查询参数加载对象列表，自身条件 */
	public List<T> queryListBySelf(Column... columns);
	/** 以自身查询参数加载对象列表，自身条件 */
	public List<T> queryListBySelf(String orderBy, Column... columns);
	/** 以自身查询参数加载对象列表，自身条件 */
	public List<T> queryListBySelf(String groupBy, String orderBy, Column... columns);
	/** 以自身查询参数加载对象列表，自身条件，包含位置和数量 */
	public List<T> queryListBySelf(String orderBy, int index, int size, Column... columns);
	/** 以自身查询参数加载对象列表，自身条件，包含位置和数量 */
	public List<T> queryListBySelf(String groupBy, String orderBy, int index, int size, Column... columns);
	/** 以自身查询参数加载对象列表，自身条件，包含位置和数量 */
	public List<T> queryListBySelf(boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size, Column... columns);

	/** 以自身查询参数加载对象列表（根据VO），自身条件，包含位置和数量 */
	public <V> List<V> queryVoListBySelf(Class<V> clazz,boolean distinct,String groupBy,String having,String orderBy,Integer index, Integer size,Column... columns);

	/** 以自身查询参数加载对象列表，自身条件 */
	public List<T> loadListBySelf();
	/** 以自身查询参数加载对象列表，自身条件 */
	public List<T> loadListBySelf(String orderBy);
	/** 以自身查询参数加载对象列表，自身条件 */
	public List<T> loadListBySelf(String groupBy, String orderBy);
	/** 以自身查询参数加载对象列表，自身条件，包含位置和数量 */
	public List<T> loadListBySelf(String orderBy, int index, int size);
	/** 以自身查询参数加载对象列表，自身条件，包含位置和数量 */
	public List<T> loadListBySelf(String groupBy, String orderBy, int index, int size);
	/** 以自身查询参数加载对象列表，自身条件，包含位置和数量 */
	public List<T> loadListBySelf(boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size);

	/** 以自身查询参数加载对象列表 */
	public List<Map<String, Object>> queryDbColumnListBySelf();
	/** 以自身查询参数加载对象列表 */
	public List<Map<String, Object>> queryDbColumnListBySelf(Column... columns);
	/** 以自身查询参数加载对象列表 */
	public List<Map<String, Object>> queryDbColumnListBySelf(String orderBy, Column... columns);
	/** 以自身查询参数加载对象列表 */
	public List<Map<String, Object>> queryDbColumnListBySelf(String groupBy, String orderBy, Column... columns);
	/** 以自身查询参数加载对象列表，包含位置和数量 */
	public List<Map<String, Object>> queryDbColumnListBySelf(int index, int size, Column... columns);
	/** 以自身查询参数加载对象列表，包含位置和数量 */
	public List<Map<String, Object>> queryDbColumnListBySelf(String orderBy, int index, int size, Column... columns);
	/** 以自身查询参数加载对象列表，包含位置和数量 */
	public List<Map<String, Object>> queryDbColumnListBySelf(String groupBy, String orderBy, int index, int size, Column... columns);
	/** 以自身查询参数加载对象列表，包含位置和数量 */
	public List<Map<String, Object>> queryDbColumnListBySelf(boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size, Column... columns);

	/** 以自身查询参数加载对象列表 */
	public List<Map<String, Object>> loadDbColumnListBySelf();
	/** 以自身查询参数加载对象列表 */
	public List<Map<String, Object>> loadDbColumnListBySelf(String orderBy);
	/** 以自身查询参数加载对象列表 */
	public List<Map<String, Object>> loadDbColumnListBySelf(String groupBy, String orderBy);
	/** 以自身查询参数加载对象列表，包含位置和数量 */
	public List<Map<String, Object>> loadDbColumnListBySelf(int index, int size);
	/** 以自身查询参数加载对象列表，包含位置和数量 */
	public List<Map<String, Object>> loadDbColumnListBySelf(String orderBy, int index, int size);
	/** 以自身查询参数加载对象列表，包含位置和数量 */
	public List<Map<String, Object>> loadDbColumnListBySelf(String groupBy, String orderBy, int index, int size);
	/** 以自身查询参数加载对象列表，包含位置和数量 */
	public List<Map<String, Object>> loadDbColumnListBySelf(boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size);

	/** 以自身查询参数加载对象Map（key=primary属性）【注：避免同id重复覆盖】 */
	public Map<String, T> queryMapBySelf(String keyProperty);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：避免同id重复覆盖】 */
	public Map<String, T> queryMapBySelf(String keyProperty, Column... columns);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：避免同id重复覆盖】 */
	public Map<String, T> queryMapBySelf(String keyProperty, String groupBy, String orderBy, Column... columns);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：避免同id重复覆盖】 */
	public Map<String, T> queryMapBySelf(String keyProperty, int index, int size, Column... columns);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：避免同id重复覆盖】 */
	public Map<String, T> queryMapBySelf(String keyProperty, String orderBy, int index, int size, Column... columns);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：避免同id重复覆盖】 */
	public Map<String, T> queryMapBySelf(String keyProperty, String groupBy, String orderBy, int index, int size, Column... columns);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：避免同id重复覆盖】 */
	public Map<String, T> queryMapBySelf(String keyProperty, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size, Column... columns);

	/** 以自身查询参数加载对象VoMap（key=primary属性）【注：避免同id重复覆盖】 */
	public <V> Map<String, V> queryVoMapBySelf(Class<V> clazz,String keyProperty, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size, Column... columns);

	/** 以自身查询参数加载对象Map（key=primary属性）【注：避免同id重复覆盖】 */
	public Map<String, T> loadMapBySelf(String keyProperty);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：避免同id重复覆盖】 */
	public Map<String, T> loadMapBySelf(String keyProperty, String groupBy, String orderBy);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：避免同id重复覆盖】 */
	public Map<String, T> loadMapBySelf(String keyProperty, int index, int size);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：避免同id重复覆盖】 */
	public Map<String, T> loadMapBySelf(String keyProperty, String orderBy, int index, int size);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：避免同id重复覆盖】 */
	public Map<String, T> loadMapBySelf(String keyProperty, String groupBy, String orderBy, int index, int size);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：避免同id重复覆盖】 */
	public Map<String, T> loadMapBySelf(String keyProperty, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size);

	/** 以自身查询参数加载对象Map（key=primary属性）【注：避免同id重复覆盖】 */
	public Map<String, Map<String, Object>> queryDbColumnMapBySelf(String keyProperty);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：避免同id重复覆盖】 */
	public Map<String, Map<String, Object>> queryDbColumnMapBySelf(String keyProperty, Column... columns);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：避免同id重复覆盖】 */
	public Map<String, Map<String, Object>> queryDbColumnMapBySelf(String keyProperty, String groupBy, String orderBy, Column... columns);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：避免同id重复覆盖】 */
	public Map<String, Map<String, Object>> queryDbColumnMapBySelf(String keyProperty, int index, int size, Column... columns);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：避免同id重复覆盖】 */
	public Map<String, Map<String, Object>>  queryDbColumnMapBySelf(String keyProperty, String orderBy, int index, int size, Column... columns);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：避免同id重复覆盖】 */
	public Map<String, Map<String, Object>> queryDbColumnMapBySelf(String keyProperty, String groupBy, String orderBy, int index, int size, Column... columns);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：避免同id重复覆盖】 */
	public Map<String, Map<String, Object>> queryDbColumnMapBySelf(String keyProperty, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size, Column... columns);

	/** 以自身查询参数加载对象Map（key=primary属性）【注：避免同id重复覆盖】 */
	public Map<String, Map<String, Object>> loadDbColumnMapBySelf(String keyProperty);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：避免同id重复覆盖】 */
	public Map<String, Map<String, Object>> loadDbColumnMapBySelf(String keyProperty, String groupBy, String orderBy);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：避免同id重复覆盖】 */
	public Map<String, Map<String, Object>> loadDbColumnMapBySelf(String keyProperty, int index, int size);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：避免同id重复覆盖】 */
	public Map<String, Map<String, Object>>  loadDbColumnMapBySelf(String keyProperty, String orderBy, int index, int size);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：避免同id重复覆盖】 */
	public Map<String, Map<String, Object>> loadDbColumnMapBySelf(String keyProperty, String groupBy, String orderBy, int index, int size);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：避免同id重复覆盖】 */
	public Map<String, Map<String, Object>> loadDbColumnMapBySelf(String keyProperty, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size);

	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, List<T>> queryMapPackForListBySelf(String keyProperty);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, List<T>> queryMapPackForListBySelf(String keyProperty, Column... columns);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, List<T>> queryMapPackForListBySelf(String keyProperty, String groupBy, String orderBy, Column... columns);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, List<T>> queryMapPackForListBySelf(String keyProperty, String groupBy, String orderBy, int index, int size, Column... columns);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, List<T>> queryMapPackForListBySelf(String keyProperty, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size, Column... columns);

	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public <V> Map<String, List<V>> queryVoMapPackForListBySelf(Class<V> clazz,String keyProperty, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size, Column... columns);

	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, List<T>> loadMapPackForListBySelf(String keyProperty);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, List<T>> loadMapPackForListBySelf(String keyProperty, String groupBy, String orderBy);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, List<T>> loadMapPackForListBySelf(String keyProperty, String groupBy, String orderBy, int index, int size);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, List<T>> loadMapPackForListBySelf(String keyProperty, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size);

	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, List<Map<String, Object>>> queryMapPackForDbColumnListBySelf(String keyProperty);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, List<Map<String, Object>>> queryMapPackForDbColumnListBySelf(String keyProperty, Column... columns);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, List<Map<String, Object>>> queryMapPackForDbColumnListBySelf(String keyProperty, String groupBy, String orderBy, Column... columns);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, List<Map<String, Object>>> queryMapPackForDbColumnListBySelf(String keyProperty, String groupBy, String orderBy, int index, int size, Column... columns);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, List<Map<String, Object>>> queryMapPackForDbColumnListBySelf(String keyProperty, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size, Column... columns);

	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, List<Map<String, Object>>> loadMapPackForDbColumnListBySelf(String keyProperty);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, List<Map<String, Object>>> loadMapPackForDbColumnListBySelf(String keyProperty, String groupBy, String orderBy);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, List<Map<String, Object>>> loadMapPackForDbColumnListBySelf(String keyProperty, String groupBy, String orderBy, int index, int size);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, List<Map<String, Object>>> loadMapPackForDbColumnListBySelf(String keyProperty, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size);

	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, Map<String, T>> queryMapPackForMapBySelf(String keyProperty,String subKeyProperty);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, Map<String, T>> queryMapPackForMapBySelf(String keyProperty,String subKeyProperty, Column... columns);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, Map<String, T>> queryMapPackForMapBySelf(String keyProperty,String subKeyProperty, String orderBy, Column... columns);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, Map<String, T>> queryMapPackForMapBySelf(String keyProperty,String subKeyProperty, String groupBy, String orderBy, Column... columns);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, Map<String, T>> queryMapPackForMapBySelf(String keyProperty,String subKeyProperty, String orderBy, int index, int size, Column... columns);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, Map<String, T>> queryMapPackForMapBySelf(String keyProperty,String subKeyProperty, String groupBy, String orderBy, int index, int size, Column... columns);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, Map<String, T>> queryMapPackForMapBySelf(String keyProperty,String subKeyProperty, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size, Column... columns);

	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public <V> Map<String, Map<String, V>> queryVoMapPackForMapBySelf(Class<V> clazz,String keyProperty,String subKeyProperty, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size, Column... columns);

	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, Map<String, T>> loadMapPackForMapBySelf(String keyProperty,String subKeyProperty);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, Map<String, T>> loadMapPackForMapBySelf(String keyProperty,String subKeyProperty, String orderBy);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, Map<String, T>> loadMapPackForMapBySelf(String keyProperty,String subKeyProperty, String groupBy, String orderBy);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, Map<String, T>> loadMapPackForMapBySelf(String keyProperty,String subKeyProperty, String orderBy, int index, int size);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, Map<String, T>> loadMapPackForMapBySelf(String keyProperty,String subKeyProperty, String groupBy, String orderBy, int index, int size);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, Map<String, T>> loadMapPackForMapBySelf(String keyProperty,String subKeyProperty, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size);

	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapBySelf(String keyProperty,String subKeyProperty);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapBySelf(String keyProperty,String subKeyProperty, Column... columns);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapBySelf(String keyProperty,String subKeyProperty, String orderBy, Column... columns);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapBySelf(String keyProperty,String subKeyProperty, String groupBy, String orderBy, Column... columns);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapBySelf(String keyProperty,String subKeyProperty, String orderBy, int index, int size, Column... columns);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapBySelf(String keyProperty,String subKeyProperty, String groupBy, String orderBy, int index, int size, Column... columns);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapBySelf(String keyProperty,String subKeyProperty, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size, Column... columns);

	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, Map<String, Map<String, Object>>> loadMapPackForDbColumnMapBySelf(String keyProperty,String subKeyProperty);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, Map<String, Map<String, Object>>> loadMapPackForDbColumnMapBySelf(String keyProperty,String subKeyProperty, String orderBy);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, Map<String, Map<String, Object>>> loadMapPackForDbColumnMapBySelf(String keyProperty,String subKeyProperty, String groupBy, String orderBy);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, Map<String, Map<String, Object>>> loadMapPackForDbColumnMapBySelf(String keyProperty,String subKeyProperty, String orderBy, int index, int size);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, Map<String, Map<String, Object>>> loadMapPackForDbColumnMapBySelf(String keyProperty,String subKeyProperty, String groupBy, String orderBy, int index, int size);
	/** 以自身查询参数加载对象Map（key=primary属性）【注：不同id分别存放】 */
	public Map<String, Map<String, Map<String, Object>>> loadMapPackForDbColumnMapBySelf(String keyProperty,String subKeyProperty, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size);

	/** 以自身查询参数和条件加载对象集合，返回识别为主键属性的 */
	public List<T> queryListByCondition(Condition _condition, Column... columns);

	/** 以自身查询参数和条件加载对象集合，返回识别为主键属性的 */
	public List<T> queryListByCondition(Condition _condition, String groupBy, String orderBy, Column... columns);
	/** 以自身查询参数和条件加载对象集合，包含位置和数量，返回识别为主键属性的 */
	public List<T> queryListByCondition(Condition _condition, String groupBy, String orderBy, int index, int size, Column... columns);
	/** 以自身查询参数和条件加载对象集合，包含位置和数量，返回识别为主键属性的 */
	public List<T> queryListByCondition(Condition _condition, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size, Column... columns);

	/** 以自身查询参数和条件加载对象集合（根据VO），包含位置和数量，返回识别为主键属性的 */
	public <V> List<V> queryVoListByCondition(Class<V> clazz,Condition _condition, boolean distinct, String groupBy, String having, String orderBy,Integer index, Integer size,Column... columns);

	/** 以自身查询参数和条件加载对象集合，返回识别为主键属性的 */
	public List<T> loadListByCondition(Condition _condition, String groupBy, String orderBy);
	/** 以自身查询参数和条件加载对象集合，包含位置和数量，返回识别为主键属性的 */
	public List<T> loadListByCondition(Condition _condition, String groupBy, String orderBy, int index, int size);
	/** 以自身查询参数和条件加载对象集合，包含位置和数量，返回识别为主键属性的 */
	public List<T> loadListByCondition(Condition _condition, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size);

	/** 以自身查询参数和条件加载对象集合，返回非主键属性的用database表达 */
	public List<Map<String, Object>> queryDbColumnListByCondition(Condition _condition, Column... columns);
	/** 以自身查询参数和条件加载对象集合，返回非主键属性的用database表达 */
	public List<Map<String, Object>> queryDbColumnListByCondition(Condition _condition, String groupBy, String orderBy, Column... columns);
	/** 以自身查询参数和条件加载对象集合，包含位置和数量，返回非主键属性的用database表达 */
	public List<Map<String, Object>> queryDbColumnListByCondition(Condition _condition, String groupBy, String orderBy, int index, int size, Column... columns);
	/** 以自身查询参数和条件加载对象集合，包含位置和数量，返回非主键属性的用database表达 */
	public List<Map<String, Object>> queryDbColumnListByCondition(Condition _condition, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size, Column... columns);

	/** 以自身查询参数和条件加载对象集合，返回非主键属性的用database表达 */
	public List<Map<String, Object>> loadDbColumnListByCondition(Condition _condition, String groupBy, String orderBy);
	/** 以自身查询参数和条件加载对象集合，返回非主键属性的用database表达 */
	public List<Map<String, Object>> loadDbColumnListByCondition(Condition _condition, String groupBy, String orderBy,int index, int size);
	/** 以自身查询参数和条件加载对象集合，返回非主键属性的用database表达 */
	public List<Map<String, Object>> loadDbColumnListByCondition(Condition _condition, boolean distinct, String groupBy, String having, String orderBy,Integer index, Integer size);

	/** 以自身查询参数和条件加载对象Map，以指定key,返回识别为主键属性的 */
	public Map<String, T> queryMapByCondition(Condition _condition, String keyProperty, Column... columns);
	/** 以自身查询参数和条件加载对象Map，以指定key,返回识别为主键属性的 */
	public Map<String, T> queryMapByCondition(Condition _condition, String keyProperty, String groupBy, String orderBy, Column... columns);
	/** 以自身查询参数和条件加载对象Map，包含位置和数量，以指定key,返回识别为主键属性的 */
	public Map<String, T> queryMapByCondition(Condition _condition, String keyProperty, String groupBy, String orderBy, int index, int size, Column... columns);
	/** 以自身查询参数和条件加载对象Map，包含位置和数量，以指定key,返回识别为主键属性的 */
	public Map<String, T> queryMapByCondition(Condition _condition, String keyProperty, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size, Column... columns);

	/** 以自身查询参数和条件加载对象Map（根据VO），包含位置和数量，以指定key,返回识别为主键属性的 */
	public <V> Map<String, V> queryVoMapByCondition(Class<V> clazz,Condition _condition, String keyProperty, boolean distinct, String groupBy, String having, String orderBy,Integer index, Integer size,Column... columns);

	/** 以自身查询参数和条件加载对象Map，以指定key,返回识别为主键属性的 */
	public Map<String, T> loadMapByCondition(Condition _condition, String keyProperty, String groupBy, String orderBy);
	/** 以自身查询参数和条件加载对象Map，包含位置和数量，以指定key,返回识别为主键属性的 */
	public Map<String, T> loadMapByCondition(Condition _condition, String keyProperty, String groupBy, String orderBy, int index, int size);
	/** 以自身查询参数和条件加载对象Map，包含位置和数量，以指定key,返回识别为主键属性的 */
	public Map<String, T> loadMapByCondition(Condition _condition, String keyProperty, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size);

	/** 以自身查询参数和条件加载对象Map，以指定key,返回非主键属性的用database表达 */
	public Map<String, Map<String, Object>> queryDbColumnMapByCondition(Condition _condition, String keyProperty, Column... columns);
	/** 以自身查询参数和条件加载对象Map，以指定key,返回非主键属性的用database表达 */
	public Map<String, Map<String, Object>> queryDbColumnMapByCondition(Condition _condition, String keyProperty, String groupBy, String orderBy, Column... columns);
	/** 以自身查询参数和条件加载对象Map，包含位置和数量，以指定key,返回非主键属性的用database表达 */
	public Map<String, Map<String, Object>> queryDbColumnMapByCondition(Condition _condition, String keyProperty, String groupBy, String orderBy, int index, int size, Column... columns);
	/** 以自身查询参数和条件加载对象Map，包含位置和数量，以指定key,返回非主键属性的用database表达 */
	public Map<String, Map<String, Object>> queryDbColumnMapByCondition(Condition _condition, String keyProperty, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size, Column... columns);

	/** 以自身查询参数和条件加载对象Map，以指定key,返回非主键属性的用database表达 */
	public Map<String, Map<String, Object>> loadDbColumnMapByCondition(Condition _condition, String keyProperty, String groupBy, String orderBy);
	/** 以自身查询参数和条件加载对象Map，以指定key,返回非主键属性的用database表达 */
	public Map<String, Map<String, Object>> loadDbColumnMapByCondition(Condition _condition, String keyProperty, String groupBy, String orderBy,int index, int size);
	/** 以自身查询参数和条件加载对象Map，以指定key,返回非主键属性的用database表达 */
	public Map<String, Map<String, Object>> loadDbColumnMapByCondition(Condition _condition, String keyProperty, boolean distinct, String groupBy, String having, String orderBy,Integer index, Integer size);

	/** 以自身查询参数和条件加载对象Map，以指定key,返回识别为主键属性的 */
	public Map<String, List<T>> queryMapPackForListByCondition(Condition _condition, String keyProperty, Column... columns);
	/** 以自身查询参数和条件加载对象Map，以指定key,返回识别为主键属性的 */
	public Map<String, List<T>> queryMapPackForListByCondition(Condition _condition, String keyProperty, String groupBy, String orderBy, Column... columns);
	/** 以自身查询参数和条件加载对象Map，包含位置和数量，以指定key,返回识别为主键属性的 */
	public Map<String, List<T>> queryMapPackForListByCondition(Condition _condition, String keyProperty, String groupBy, String orderBy, int index, int size, Column... columns);
	/** 以自身查询参数和条件加载对象Map，包含位置和数量，以指定key,返回识别为主键属性的 */
	public Map<String, List<T>> queryMapPackForListByCondition(Condition _condition, String keyProperty, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size, Column... columns);

	/** 以自身查询参数和条件加载对象Map（根据VO），包含位置和数量，以指定key,返回识别为主键属性的 */
	public <V> Map<String, List<V>> queryVoMapPackForListByCondition(Class<V> clazz,Condition _condition, String keyProperty, boolean distinct, String groupBy, String having, String orderBy,Integer index, Integer size,Column... columns);

	/** 以自身查询参数和条件加载对象Map，以指定key,返回识别为主键属性的 */
	public Map<String, List<T>> loadMapPackForListByCondition(Condition _condition, String keyProperty, String groupBy, String orderBy);
	/** 以自身查询参数和条件加载对象Map，包含位置和数量，以指定key,返回识别为主键属性的 */
	public Map<String, List<T>> loadMapPackForListByCondition(Condition _condition, String keyProperty, String groupBy, String orderBy, int index, int size);
	/** 以自身查询参数和条件加载对象Map，包含位置和数量，以指定key,返回识别为主键属性的 */
	public Map<String, List<T>> loadMapPackForListByCondition(Condition _condition, String keyProperty, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size);

	/** 以自身查询参数和条件加载对象Map，以指定key,返回非主键属性的用database表达 */
	public Map<String, List<Map<String, Object>>> queryMapPackForDbColumnListByCondition(Condition _condition, String keyProperty, Column... columns);
	/** 以自身查询参数和条件加载对象Map，以指定key,返回非主键属性的用database表达 */
	public Map<String, List<Map<String, Object>>> queryMapPackForDbColumnListByCondition(Condition _condition, String keyProperty, String groupBy, String orderBy, Column... columns);
	/** 以自身查询参数和条件加载对象Map，包含位置和数量，以指定key,返回非主键属性的用database表达 */
	public Map<String, List<Map<String, Object>>> queryMapPackForDbColumnListByCondition(Condition _condition, String keyProperty, String groupBy, String orderBy, int index, int size, Column... columns);
	/** 以自身查询参数和条件加载对象Map，包含位置和数量，以指定key,返回非主键属性的用database表达 */
	public Map<String, List<Map<String, Object>>> queryMapPackForDbColumnListByCondition(Condition _condition, String keyProperty, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size, Column... columns);

	/** 以自身查询参数和条件加载对象Map，以指定key,返回非主键属性的用database表达 */
	public Map<String, List<Map<String, Object>>> loadMapPackForDbColumnListByCondition(Condition _condition, String keyProperty, String groupBy, String orderBy);
	/** 以自身查询参数和条件加载对象Map，以指定key,返回非主键属性的用database表达 */
	public Map<String, List<Map<String, Object>>> loadMapPackForDbColumnListByCondition(Condition _condition, String keyProperty, String groupBy, String orderBy,int index, int size);
	/** 以自身查询参数和条件加载对象Map，以指定key,返回非主键属性的用database表达 */
	public Map<String, List<Map<String, Object>>> loadMapPackForDbColumnListByCondition(Condition _condition, String keyProperty, boolean distinct, String groupBy, String having, String orderBy,Integer index, Integer size);

	/** 以自身查询参数和条件加载对象Map<Map>，以指定key,返回识别为主键属性的 */
	public Map<String,Map<String,T>> queryMapPackForMapByCondition(Condition _condition, String keyProperty, String subKeyProperty, Column... columns);
	/** 以自身查询参数和条件加载对象Map<Map>，以指定key,返回识别为主键属性的 */
	public Map<String,Map<String,T>> queryMapPackForMapByCondition(Condition _condition, String keyProperty, String subKeyProperty, String groupBy, String orderBy, Column... columns);
	/** 以自身查询参数和条件加载对象Map<Map>，包含位置和数量，以指定key,返回识别为主键属性的 */
	public Map<String,Map<String,T>> queryMapPackForMapByCondition(Condition _condition, String keyProperty, String subKeyProperty, String groupBy, String orderBy, int index, int size, Column... columns);
	/** 以自身查询参数和条件加载对象Map<Map>，包含位置和数量，以指定key,返回识别为主键属性的 */
	public Map<String,Map<String,T>> queryMapPackForMapByCondition(Condition _condition, String keyProperty, String subKeyProperty, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size, Column... columns);

	/** 以自身查询参数和条件加载对象Map<Map>（根据VO），包含位置和数量，以指定key,返回识别为主键属性的 */
	public <V> Map<String, Map<String, V>> queryVoMapPackForMapByCondition(Class<V> clazz,Condition _condition, String keyProperty, String subKeyProperty, boolean distinct, String groupBy, String having, String orderBy,Integer index, Integer size,Column... columns);

	/** 以自身查询参数和条件加载对象Map<Map>，以指定key,返回识别为主键属性的 */
	public Map<String,Map<String,T>> loadMapPackForMapByCondition(Condition _condition, String keyProperty, String subKeyProperty, String groupBy, String orderBy);
	/** 以自身查询参数和条件加载对象Map<Map>，包含位置和数量，以指定key,返回识别为主键属性的 */
	public Map<String,Map<String,T>> loadMapPackForMapByCondition(Condition _condition, String keyProperty, String subKeyProperty, String groupBy, String orderBy, int index, int size);
	/** 以自身查询参数和条件加载对象Map<Map>，包含位置和数量，以指定key,返回识别为主键属性的 */
	public Map<String,Map<String,T>> loadMapPackForMapByCondition(Condition _condition, String keyProperty, String subKeyProperty, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size);

	/** 以自身查询参数和条件加载对象Map<Map>，以指定key,返回非主键属性的用database表达 */
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapByCondition(Condition _condition, String keyProperty, String subKeyProperty, Column... columns);
	/** 以自身查询参数和条件加载对象Map<Map>，以指定key,返回非主键属性的用database表达 */
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapByCondition(Condition _condition, String keyProperty, String subKeyProperty, String groupBy, String orderBy, Column... columns);
	/** 以自身查询参数和条件加载对象Map<Map>，包含位置和数量，以指定key,返回非主键属性的用database表达 */
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapByCondition(Condition _condition, String keyProperty, String subKeyProperty, String groupBy, String orderBy, int index, int size, Column... columns);
	/** 以自身查询参数和条件加载对象Map<Map>，包含位置和数量，以指定key,返回非主键属性的用database表达 */
	public Map<String, Map<String, Map<String, Object>>> queryMapPackForDbColumnMapByCondition(Condition _condition, String keyProperty, String subKeyProperty, boolean distinct, String groupBy, String having, String orderBy, Integer index, Integer size, Column... columns);

	/** 以自身查询参数和条件加载对象Map<Map>，以指定key,返回非主键属性的用database表达 */
	public Map<String, Map<String, Map<String, Object>>> loadMapPackForDbColumnMapByCondition(Condition _condition, String keyProperty, String subKeyProperty, String groupBy, String orderBy);
	/** 以自身查询参数和条件加载对象Map<Map>，以指定key,返回非主键属性的用database表达 */
	public Map<String, Map<String, Map<String, Object>>> loadMapPackForDbColumnMapByCondition(Condition _condition, String keyProperty, String subKeyProperty, String groupBy, String orderBy,int index, int size);
	/** 以自身查询参数和条件加载对象Map<Map>，以指定key,返回非主键属性的用database表达 */
	public Map<String, Map<String, Map<String, Object>>> loadMapPackForDbColumnMapByCondition(Condition _condition, String keyProperty, String subKeyProperty, boolean distinct, String groupBy, String having, String orderBy,Integer index, Integer size);

	/** 以自身查询参数（第一列）和自身sql（?），加载二进制 */
	public byte[] executeCheckForByteArray(String _sql, Object... _sqlParams);

	/** 以自身查询参数（第一列）和自身sql（?），加载对象，不考虑结果偏多情况 */
	public T execute(String _sql, String... _columns);

	/** 以自身查询参数（第一列）和自身sql（?），加载对象，结果偏多时候会抛出异常 */
	public T executeCheck(String _sql, Object... _sqlParams);

	/** 以自身查询参数（第一列）和自身sql（?），加载对象，结果偏多时候会抛出异常 */
	public T executeCheck(String _sql, int index, int size, Object... _sqlParams);

	/** 以自身查询参数和自身sql（?），加载对象，不考虑结果偏多情况，返回非主键属性的用database表达 */
	public Map<String, Object> executeForDbColumnRecord(String _sql, String... _columns);

	/** 以自身查询参数和自身sql（?），加载对象，结果偏多时候会抛出异常，返回非主键属性的用database表达 */
	public Map<String, Object> executeCheckForDbColumnRecord(String _sql, Object... _sqlParams);

	/** 以自身查询参数和自身sql（?），加载对象，结果偏多时候会抛出异常，返回非主键属性的用database表达 */
	public Map<String, Object> executeCheckForDbColumnRecord(String _sql, int index, int size, Object... _sqlParams);

	/** 以自身查询参数（第一列）和自身sql（?），加载对象列表，返回识别为主键属性的 */
	public List<T> executeForList(String _sql, String... _columns);
	
	/** 以自身查询参数（第一列）和自身sql（?），加载对象列表，不考虑结果偏多情况，返回识别为主键属性的 */
	public List<T> executeCheckForList(String _sql, Object... _sqlParams);

	/** 以自身查询参数（第一列）和自身sql（?），加载对象列表，不考虑结果偏多情况，返回识别为主键属性的 */
	public List<T> executeCheckForList(String _sql, int index, int size, Object... _sqlParams);
	
	/** 以自身查询参数（第一列）和自身sql（?），加载对象列表，非主键属性的用database表达 */
	public List<Map<String, Object>> executeForDbColumnList(String _sql, String... _columns);

	/** 以自身查询参数（第一列）和自身sql（?），加载对象列表，非主键属性的用database表达 */
	public List<Map<String, Object>> executeForDbColumnList(String _sql, int index, int size, String... _columns);

	/** 以自身查询参数（第一列）和自身sql（?），加载对象列表，非主键属性的用database表达 */
	public List<Map<String, Object>> executeCheckForDbColumnList(String _sql, Object... _sqlParams);

	/** 以自身查询参数（第一列）和自身sql（?），加载对象列表，非主键属性的用database表达 */
	public List<Map<String, Object>> executeCheckForDbColumnList(String _sql, int index, int size, Object... _sqlParams);

	/** 以自身查询参数（第一列）、指定key名和自身sql（?），加载对象，不考虑结果偏多情况，返回识别为主键属性的 */
	public Map<String, T> executeForMap(String _sql, String _keyProperty, String... _columns);

	/** 以自身查询参数（第一列）、指定key名和自身sql（?），加载对象，不考虑结果偏多情况，返回识别为主键属性的 */
	public Map<String, T> executeCheckForMap(String _sql, String _keyProperty, Object... _sqlParams);

	/** 以自身查询参数（第一列）、指定key名和自身sql（?），加载对象，不考虑结果偏多情况，返回非主键属性的用database表达 */
	public Map<String, Map<String, Object>> executeForDbColumnMap(String _sql, String _keyProperty, String... _columns);

	/** 以自身查询参数（第一列）、指定key名和自身sql（?），加载对象，不考虑结果偏多情况 ，返回非主键属性的用database表达 */
	public Map<String, Map<String, Object>> executeCheckForDbColumnMap(String _sql, String _keyProperty, Object... _sqlParams);

	/** 以自身查询参数（第一列）、指定key名和自身sql（?），加载对象，不考虑结果偏多情况，返回非主键属性的用database表达 */
	public Map<String, Map<String, Object>> executeCheckForDbColumnMap(String _sql, String _keyProperty, int index, int size, Object... _sqlParams);

	/** 以自身查询参数（第一列）、指定key名和自身sql（?），加载对象和对象列表，不考虑结果偏多情况，返回识别为主键属性的 */
	public Map<String, List<T>> executeForMapPackForList(String _sql, String _keyProperty, String... _columns);

	/** 以自身查询参数（第一列）、指定key名和自身sql（?），加载对象和对象列表，不考虑结果偏多情况，返回识别为主键属性的 */
	public Map<String, List<T>> executeCheckForMapPackForList(String _sql, String _keyProperty, Object... _sqlParams);

	/** 以自身查询参数（第一列）、指定key名和自身sql（?），加载对象和对象列表，不考虑结果偏多情况，返回非主键属性的用database表达 */
	public Map<String, List<Map<String, Object>>> executeForMapPackForDbColumnList(String _sql, String _keyProperty, String... _columns);

	/** 以自身查询参数（第一列）、指定key名和自身sql（?），加载对象和对象列表，不考虑结果偏多情况，返回非主键属性的用database表达 */
	public Map<String, List<Map<String, Object>>> executeCheckForMapPackForDbColumnList(String _sql, String _keyProperty, Object... _sqlParams);

	/** 以自身查询参数（第一列）、指定key名和自身sql（?），加载对象和对象列表，不考虑结果偏多情况，返回非主键属性的用database表达 */
	public Map<String, List<Map<String, Object>>> executeCheckForMapPackForDbColumnList(String _sql, String _keyProperty, int index, int size, Object... _sqlParams);

	/** 以自身查询参数（第一列）、指定key名和自身sql（?），加载对象和对象列表，不考虑结果偏多情况，返回识别为主键属性的 */
	public Map<String, Map<String, T>> executeForMapPackForMap(String _sql, String _keyProperty, String _subKeyProperty, String... _columns);

	/** 以自身查询参数（第一列）、指定key名和自身sql（?），加载对象和对象列表，不考虑结果偏多情况，返回识别为主键属性的 */
	public Map<String, Map<String, T>> executeCheckForMapPackForMap(String _sql, String _keyProperty, String _subKeyProperty, Object... _sqlParams);

	/** 以自身查询参数（第一列）、指定key名和自身sql（?），加载对象和对象列表，不考虑结果偏多情况，返回非主键属性的用database表达 */
	public Map<String, Map<String, Map<String, Object>>> executeForMapPackForDbColumnMap(String _sql, String _keyProperty, String _subKeyProperty, String... _columns);

	/** 以自身查询参数（第一列）、指定key名和自身sql（?），加载对象和对象列表，不考虑结果偏多情况，返回非主键属性的用database表达 */
	public Map<String, Map<String, Map<String, Object>>> executeCheckForMapPackForDbColumnMap(String _sql, String _keyProperty, String _subKeyProperty, Object... _sqlParams);

	/** 以自身查询参数（第一列）、指定key名和自身sql（?），加载对象和对象列表，不考虑结果偏多情况，返回非主键属性的用database表达 */
	public Map<String, Map<String, Map<String, Object>>> executeCheckForMapPackForDbColumnMap(String _sql, String _keyProperty, String _subKeyProperty, int index, int size, Object... _sqlParams);

	/** VO方式 以自身查询参数（第一列）和自身sql（?），加载对象，不考虑结果偏多情况 */
	public <V> V executeVoForRecord(String _sql, Class<V> clazz, String... _columns);

	/** VO方式 以自身查询参数（第一列）和自身sql（?），加载对象，结果偏多时候会抛出异常 */
	public <V> V executeCheckVoForRecord(String _sql, Class<V> clazz, Object... _sqlParams);

	/** VO方式 以自身查询参数（第一列）和自身sql（?），加载对象，结果偏多时候会抛出异常 */
	public <V> V executeCheckVoForRecord(String _sql, int index, int size, Class<V> clazz, Object... _sqlParams);

	/** VO方式 以自身查询参数（第一列）、指定key名和自身sql（?），加载对象，不考虑结果偏多情况 */
	public <V> Map<String, V> executeVoForMap(String _sql, String _keyProperty, Class<V> clazz, String... _columns);

	/** VO方式 以自身查询参数（第一列）、指定key名和自身sql（?），加载对象，不考虑结果偏多情况 */
	public <V> Map<String, V> executeCheckVoForMap(String _sql, String _keyProperty, Class<V> clazz, Object... _sqlParams);

	/** VO方式 以自身查询参数（第一列）、指定key名和自身sql（?），加载对象，不考虑结果偏多情况 */
	public <V> Map<String, V> executeCheckVoForMap(String _sql, String _keyProperty, int index, int size, Class<V> clazz, Object... _sqlParams);


	/** VO方式 以自身查询参数（第一列）、指定key名和自身sql（?），加载对象和对象列表，不考虑结果偏多情况，返回识别为主键属性的 */
	public <V> Map<String, List<V>> executeVoForMapPackForList(String _sql, String _keyProperty, Class<V> clazz, String... _columns);

	/** VO方式 以自身查询参数（第一列）、指定key名和自身sql（?），加载对象和对象列表，不考虑结果偏多情况，返回识别为主键属性的 */
	public <V> Map<String, List<V>> executeCheckVoForMapPackForList(String _sql, String _keyProperty, Class<V> clazz, Object... _sqlParams);

	/** VO方式 以自身查询参数（第一列）、指定key名和自身sql（?），加载对象和对象列表，不考虑结果偏多情况，返回识别为主键属性的 */
	public <V> Map<String, List<V>> executeCheckVoForMapPackForList(String _sql, String _keyProperty, int index, int size, Class<V> clazz, Object... _sqlParams);

	/** VO方式 以自身查询参数（第一列）、指定key名和自身sql（?），加载对象和对象列表，不考虑结果偏多情况，返回识别为主键属性的 */
	public <V> Map<String, Map<String, V>> executeVoForMapPackForMap(String _sql, String _keyProperty, String _subKeyProperty, Class<V> clazz, String... _columns);

	/** VO方式 以自身查询参数（第一列）、指定key名和自身sql（?），加载对象和对象列表，不考虑结果偏多情况，返回识别为主键属性的 */
	public <V> Map<String, Map<String, V>> executeCheckVoForMapPackForMap(String _sql, String _keyProperty, String _subKeyProperty, Class<V> clazz, Object... _sqlParams);

	/** VO方式 以自身查询参数（第一列）、指定key名和自身sql（?），加载对象和对象列表，不考虑结果偏多情况，返回识别为主键属性的 */
	public <V> Map<String, Map<String, V>> executeCheckVoForMapPackForMap(String _sql, String _keyProperty, String _subKeyProperty, int index, int size, Class<V> clazz, Object... _sqlParams);

	/** VO方式 以自身查询参数（第一列）和自身sql（?），加载对象列表，返回识别为主键属性的 */
	public <V> List<V> executeVoForList(String _sql, Class<V> clazz, String... _columns);

	/** VO方式 以自身查询参数（第一列）和自身sql（?），加载对象列表，不考虑结果偏多情况，返回识别为主键属性的 */
	public <V> List<V> executeCheckVoForList(String _sql, Class<V> clazz, Object... _sqlParams);

	/** VO方式 以自身查询参数（第一列）和自身sql（?），加载对象列表，不考虑结果偏多情况，返回识别为主键属性的 */
	public <V> List<V> executeCheckVoForList(String _sql, int index, int size, Class<V> clazz, Object... _sqlParams);

	/** 自身sql（?）从第一个插入，直到最后一个，不参与事务 */
	public int[] executeBatch(String... _sqls);

	/** 自身sql（?）和sql参数从第一个插入，直到最后一个，不参与事务，返回接受结果 */
	public int[] executeBatch(SQL[] _SQL);

	/** 以自身sql（?）和sql参数从第一个插入，返回接受结果 */
	public int executeSQL(SQL sql);

	/** 以自身sql（?）和sql参数执行更新操作，返回接受结果（<0出错） */
	public int executeUpdateSQL(String sql, String... params);

	/** 以自身sql（?）和sql参数执行更新操作，返回接受结果（第一列为0，出错） */
	public String executeUpdateCheckSQL(String sql, Object... params);

	/** PreCmpiled方式新增，返回接受成功的条数，<0为出错 */
	public int[] createForPreCmpiled(Column[] columns, List<T> addEntities);

	/** PreCmpiled方式新增，返回接受结果 */
	public int[] createForPreCmpiled(Column[] columns, Object[][] paramValues);

	/** 以自身参数值和自身sql（?）执行更新操作，不参与事务，返回接受结果 */
	public int[] updateForPreCmpiled(String sql, Object[][] paramValues);

	/** 以自身参数值和自身sql（?）执行更新操作，不参与事务，返回接受结果 */
	public int[] updateForPreCmpiledConditon(PreCmpiledStatement pstmt);

	/** 以自身参数值和自身sql（?）执行删除操作，不参与事务 */
	public int[] deleteForPreCmpiledConditon(PreCmpiledStatement pstmt);	

	/** 从自身类得到差集（全减，以泛型参数为主），返回database列名和值 */
	public <V extends EntityBean<?,?,?>> List<Map<String,Object>> fullMinus(V vo,Column... columns);
	/** 从自身类得到差集（左减，以泛型参数为主），返回database列名和值 */
	public <V extends EntityBean<?,?,?>> List<Map<String,Object>> leftMinus(V entityBean,Column... columns);

}
