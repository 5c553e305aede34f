package org.elmelin.framework.extension.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Provide helper instructions for use with an {@link SetuExtensionLoader}. Service provider interfaces (SPIs) are
 * interfaces meant to be implemented by Setu components. They do not need to be annotated with the {@code SetuSpi}
 * annotation, but doing so gives these components flexibility in terms of how their extensions are loaded by Setu.
 * <p>  Beyond, A Setu extension implementation should always be associated with a unique ExtensionName, 
 * for implementation and deployment module ease of use., e.g.{@code "javassist"}  Please note that 
 * there is a range of alternative solutions to achieve the same purpose but without using a 
 * uniform interface annotation</p>
 *
 */

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface SetuSpi {
	// Default extension name for the interface, for example "javassist" on SetuCompiler and "base"
	// on SetuSqlBuilder. It is retained at runtime so the loader can read it by reflection.
	String value() default "";
}
