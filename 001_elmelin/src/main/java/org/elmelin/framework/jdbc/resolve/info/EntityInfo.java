/*
 * Collects what is resolved about one entity class: table and key metadata, field lookups by
 * column and by name, an ordered column list, cached SQL packs, relation accessor methods and
 * prebuilt column and field name strings. Every member is public and mutable and each collection
 * starts empty, so whatever populates an instance fills these in place.
 */
package org.elmelin.framework.jdbc.resolve.info;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.elmelin.framework.bean.BaseBean;
import org.elmelin.framework.bean.BaseDto;
import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.bean.EntityMapper;
import org.elmelin.framework.jdbc.resolve.EntityResolve;
import org.elmelin.framework.jdbc.resolve.EntitySqlPack;

@SuppressWarnings("rawtypes")
public class EntityInfo {

	public EntityTableInfo table = new EntityTableInfo();
	public EntityKeyInfo key = new EntityKeyInfo();

	// 关联的属性列
	public Map<String, EntityFieldInfo> columnMap = new HashMap<String, EntityFieldInfo>();
	// 关联的属性
	public Map<String, EntityFieldInfo> fieldMap = new HashMap<String, EntityFieldInfo>();
	/**
	 * EntityPagingInfo.addOrderColumn reads this map to turn a sort key into its columnName, while
	 * EntityPagingUtil.setOrderBy uses fieldMap for the same step.
	 */
	public Map<String, EntityFieldInfo> fieldResolvMap = new HashMap<String, EntityFieldInfo>();
	// 关联的属性列
	public List<EntityFieldInfo> columnList = new ArrayList<EntityFieldInfo>();
	// 静态sql map
	public Map<String, EntitySqlPack> entitySqlMap = new HashMap<String, EntitySqlPack>();

	public String dbColumnNotLazy;
	public String fieldNotLazy;
	public String fieldNotSysAndLazy;
	public String fieldNotSys;
	public String dbColumns;
	public String fields;
	/**
	 * Starts true, so it must be cleared explicitly for an entity with no lazy fields.
	 */
	public boolean hasLazyLoad = true;

	public Class<?> entityMockClass;
	public Class<EntityBean<?, ?, ?>> targetClass;
	public Class<BaseDto> dtoClass;
	public Class<EntityMapper> mapperClass;
	// 关联Many2One字段
	public List<Method> many2ones = new ArrayList<Method>();
	// 关联One2Many字段
	public List<Method> one2manys = new ArrayList<Method>();
	// 关联One2One字段
	public List<Method> one2ones = new ArrayList<Method>();

	public List<Method> many2manys = new ArrayList<Method>();

	public List<Method> sqlQuerys = new ArrayList<Method>();

	public List<Method> sqlCounts = new ArrayList<Method>();

	public List<Method> sqlUpdates = new ArrayList<Method>();

	

	/**
	 * Passes only the bean to EntityResolve.getKeyFieldValue, so this instance's own key metadata
	 * is not read here.
	 */
	public <T extends BaseBean> Object getKeyFieldValue(T baseBean) {
		return EntityResolve.getKeyFieldValue(baseBean);
	}
	
	

}
