package org.elmelin.framework.jdbc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * jdbc查询的附加条件增加注解，可同时增加多个条件
 */
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SetuJoinCondition {

        //-->>添加的SQL，like, not exists , exists ,等等.
        public String sql();
        //条件项
        SetuJoinConditionItem[] els();
        //<<-- 
}
