package org.elmelin.framework.jdbc.datasource;

import org.elmelin.framework.jdbc.enums.DbDialect;
import org.elmelin.framework.jdbc.resolve.info.EntityTableInfo;

/**
 * <B>说明：[数据源相关信息]</B>
 * 
 */
public class DataSourceInfo {

    /**
     * 数据库连接池名称
     */
    public String dbConnName;

    /**
     * 数据库方言
     */
    public DbDialect dialect;
    /***
     * *数据库表映射信息实体对象
     */
    public EntityTableInfo tableInfo;

    /**
     * 实体类
     */
    public Class<?> entityClazz;

}
