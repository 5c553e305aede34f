package org.elmelin.framework.jdbc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.elmelin.framework.jdbc.enums.SQLQueryFrom;

/**
 * SetuSQLCount  一般与 SetuSQLQuery  和  SetuSQLBatchUpdate 共同使用，当使用分页查询的时候，必须指定查询总数时候的sql 
 * 
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SetuSQLCount {
	//-->>指定select语句所在xml文件中的id ,一般为 master
	String name();
	//<<--
	
	//-->>查询语句来自配置文件还是实体自身
    SQLQueryFrom from() default SQLQueryFrom.Entity;
	//<<--
	
}
