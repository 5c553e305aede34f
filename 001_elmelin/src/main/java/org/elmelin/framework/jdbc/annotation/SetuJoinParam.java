package org.elmelin.framework.jdbc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 动态加载参数提供给join
 */
@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SetuJoinParam {
    
    //参数名
    String name();
    
    //连接的表的参数名
    String paramName();
    
    //使用SpEL表达式获得所要查询的值
    String el();
}
