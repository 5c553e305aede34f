/*
 * Runtime-retained annotation for methods, fields and types that carries one free-text describe
 * value, which is empty when not set, for reading through reflection.
 */
package org.elmelin.framework.annotation.description;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自定义描述注解
 */
@Documented
@Target({ElementType.METHOD,ElementType.FIELD,ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface SetuDescription {
    String describe() default "";
}
