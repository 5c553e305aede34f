/*
 * Runtime method annotation that groups several SetuJoinParam entries, each naming a parameter and
 * the SpEL expression that supplies its value.
 */
package org.elmelin.framework.jdbc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SetuJoinParams {
    
    SetuJoinParam[] params();
}
