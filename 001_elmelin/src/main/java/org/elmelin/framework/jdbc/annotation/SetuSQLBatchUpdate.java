package org.elmelin.framework.jdbc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.elmelin.framework.jdbc.enums.SQLQueryFrom;

/**
 * sql批量更新方法(将传过来的对象的值拿出来，进行批量查询)
 *注意，使用了动态sql的话：backParams参数替换完成之后，决定SQL语句的条件(在startDynamic和endDynamic中间的语句一般为if嵌套if之间的内容,forEach也是)
 *
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SetuSQLBatchUpdate {
	//-->>指定select语句所在xml文件中的id
	String name();
	//<<--
	
	//-->>查询语句来自配置文件还是实体自身
	SQLQueryFrom from() default SQLQueryFrom.Entity;
	//<<--
	
}
