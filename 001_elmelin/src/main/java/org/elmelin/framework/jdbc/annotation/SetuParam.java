/*
 * Runtime parameter annotation whose value is the name under which the annotated argument is
 * looked up in the parameter list.
 */
package org.elmelin.framework.jdbc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 参数的别名，参数列表根据健获取
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface SetuParam {
	    String value();
}
