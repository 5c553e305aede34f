package org.elmelin.framework.jdbc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.elmelin.framework.jdbc.enums.SQLQueryFrom;

/**
 * sql更新方法(将传过来的对象的值拿出来，进行更新或者添加)
 *
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SetuSQLUpdate {
	
	//-->>指定select语句所在xml文件中的id
	String name();
	//<<--
	
	//-->>查询语句来自配置文件还是实体自身
	SQLQueryFrom from() default SQLQueryFrom.Entity;
	//<<--
	
}
