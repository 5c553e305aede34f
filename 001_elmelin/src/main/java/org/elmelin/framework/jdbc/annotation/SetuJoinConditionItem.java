package org.elmelin.framework.jdbc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 这里所写的字段名字和表名，是用SpEL表达式来获取的
 * 
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SetuJoinConditionItem {

    //paramName 对应params中的name 字段
	public String paramName();
	
	//SpEL表达式
	public String el();
	
}
