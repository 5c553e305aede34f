package org.elmelin.framework.jdbc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 定义注解，用于mapQuery
 * 
 */
@Documented
@Target({ElementType.FIELD,ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface SetuMapQuery {
     //-->>Entity数据库字段,一般为表的主键或者索引字段
	String keyDbColumn();
	//<<--
}
