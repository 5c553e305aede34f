package org.elmelin.framework.extension.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Provide helper instructions for use with an Extensionloader adaptive Class(When set on a Type Level)
 * <br/> or adaptive Method(When set on a method Level).
 * <ul>
 * <li> Annotation on Interface,Extensionloader will generate an auto-adaptive proxy;
 * <li> Annotation on method, Only method annotated with {@code SetuAdaptive} will get 
 * implemented by bytecode on an Extension instance. 
 * </ul>  
 * 
 */

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface SetuAdaptive {
	// Empty by default. It is retained at runtime on types and methods, so the extension loader
	// can read these keys by reflection.
	String[] value() default {};
}
