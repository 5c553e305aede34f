package org.elmelin.framework.jdbc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**sql映射查询
 */

@Documented
@Target({ElementType.FIELD,ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface SetuMapQuerys {
	/**
	 * key:?，一般为某个字段的值，而不是ID |value：xxx.class （xxx.class为想要封装的实体,类型必须为Class<xxx>）
	 */
	SetuMapQuery[] mapQuerys();
}
