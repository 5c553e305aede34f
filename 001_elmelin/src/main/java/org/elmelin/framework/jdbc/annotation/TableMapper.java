package org.elmelin.framework.jdbc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.elmelin.framework.jdbc.handler.BaseDbConnResolve;
import org.elmelin.framework.jdbc.handler.BaseTableResolver;

/**
 * 
 * Entity对象与Table的注解，可加在Entity上
 * 
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TableMapper {

	//-->>数据库操作隔离级别
	public int isolationLevel() default -1;
	//<<--
	
	//-->>是否需要进行读写分离
	public boolean isSeparateRW() default false;
	//<<--
	
	//-->>表格分区器
	public Class<?> tableResolveClass() default BaseTableResolver.class;
	//<<--
	
	//-->>数据源解析器
	public Class<?> dbConnResolveClass() default BaseDbConnResolve.class;
	//<<--
	
}
