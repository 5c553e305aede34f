/*
 * Holds one SQL statement: a type code, its text as a string or a builder, bound values and an
 * entity class. Every constructor rejects a type outside 1 to 8 with JdbcDataErrorException before
 * setting anything; they differ in how values arrive.
 */
package org.elmelin.framework.jdbc.core;

import java.util.List;

import org.elmelin.framework.bean.BaseBean;
import org.elmelin.framework.exception.JdbcDataErrorException;
import org.elmelin.framework.exception.OrmSetuErrorCode;

/**
 * sql实体封装类
 */
public class SQL extends SQLBean{

	private static final long serialVersionUID = 6626942489436364862L;
	
	public Class<? extends BaseBean> entityClazz;
	
	/**
	 * The caller's list is stored by reference, not copied; a null list leaves the inherited
	 * values as they were.
	 */
	public SQL(int type, StringBuilder sqlBuff, List<Object> values,Class<? extends BaseBean> entityClazz){
		if(type<1 || type>8){
			throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_TYPE_IS_ERROR);
		}
		this.type = type;
		this.sqlBuff = sqlBuff;
		if(values!=null){
			this.values = values;
		}
		this.entityClazz=entityClazz;
	}
	
	public SQL(int type, String sql,Class<? extends BaseBean> entityClazz){
		if(type<1 || type>8){
			throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_TYPE_IS_ERROR);
		}
		this.type = type;
		this.sql = sql;
		this.entityClazz=entityClazz;
	}
	
	public SQL(int type, String sql,Object[] values,Class<? extends BaseBean> entityClazz){
		if(type<1 || type>8){
			throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_TYPE_IS_ERROR);
		}
		this.type = type;
		this.sql = sql;
		this.entityClazz=entityClazz;
		// Values are appended one by one; a null array adds nothing.
		if(values!=null){
			for(Object object:values){
				this.values.add(object);
			}
		}
	}
	
	/**
	 * @param isCheck 是否拆分值,包括数组值,集合值
	 */
	public SQL(int type, String sql,Object[] values,Class<? extends BaseBean> entityClazz,boolean isCheck){
		if(type<1 || type>8){
			throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_TYPE_IS_ERROR);
		}
		this.type = type;
		this.sql = sql;
		this.entityClazz=entityClazz;
		// With isCheck on, nulls are dropped and Object arrays and Lists are flattened one level,
		// e.g. {1, null, [2,3], List(4)} yields 1, 2, 3, 4; with it off every element, null
		// included, is added as is. values must not be null here.
		for(Object object:values){
			if(isCheck&&object==null){
				continue;
			}
			if(isCheck&&object.getClass().isArray()){
				Object[] objects=(Object[])object;
				for(Object obj:objects){
					this.values.add(obj);
				}
			}else if(isCheck&&object instanceof List){
				@SuppressWarnings("unchecked")
				List<Object> list=(List<Object>)object;
				for(Object obj:list){
					this.values.add(obj);
				}
			}else{
				this.values.add(object);
			}
		}
	}
	
	public SQL(int type, String sql,List<Object> values,Class<? extends BaseBean> entityClazz){
		if(type<1 || type>8){
			throw new JdbcDataErrorException(OrmSetuErrorCode.JDBC_SQL_TYPE_IS_ERROR);
		}
		this.type = type;
		this.sql = sql;
		this.entityClazz=entityClazz;
		// Copies all elements into the inherited list; values must not be null.
		this.values.addAll(values);
	}

}
