/*
 * Runtime type annotation giving an entity's table and connection; dbConn has no default and must
 * always be set, while dbName may be omitted.
 */
package org.elmelin.framework.jdbc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TableInfo {

	//-->>表名
	public String dbName() default "";
	//<<--
	
	
	//-->>配置连接
	public String dbConn();
	//<<--
	

}
