package org.elmelin.framework.jdbc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.elmelin.framework.jdbc.enums.DbDialect;

/**
 * 初始化数据库相关设置的注解
 * 
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Dbdialect {
   
	//-->>使用的sql方言 ，默认为mysql
	DbDialect dialect() default DbDialect.MySQLDialect;
	//<<--
	
	//-->>是否将 字段名称 进行切割 ，例如 camelCase 切割为 camel_case    默认为false
	boolean isTransferCamelCase()  default false;
	//<<--

	
}
