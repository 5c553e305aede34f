package org.elmelin.framework.jdbc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 查询 联合  关系
 * 
 */
@Documented
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SetuJoinTable {
	//-->>实体B的联合表名
    String referencedTableName();
    //<<--
    
    //-->>实体B的数据库连接资源名称
    String referencedDbConn();
    //<<--
    
    //-->>实体A的数据库连接资源名称
    String defaltDbConn();
    //<<--
}
