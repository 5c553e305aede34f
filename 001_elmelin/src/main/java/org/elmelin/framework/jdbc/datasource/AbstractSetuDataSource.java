/*
 * Holds the JVM-wide registry of Druid pools that DataSourceBean fills at startup. declareDruidMap
 * maps a url-plus-username key to one pool, and declareDruidDbConnMap maps that key to every
 * connection name sharing the pool. dbConnForDeclareDruidMap maps each name back to its key, and
 * defaultDbConn holds the default name. These statics are shared by all subclasses, which supply
 * the remaining DataSource methods.
 */
package org.elmelin.framework.jdbc.datasource;

import com.alibaba.druid.pool.DruidDataSource;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.springframework.beans.factory.InitializingBean;

/**
 * <B>说明：[抽象结构]</B>
 * 
 *
 */
public abstract class AbstractSetuDataSource implements DataSource,
        InitializingBean {

    /***
     * 缺省dataSource的映射值
     */
    public static String defaultDbConn;

    /**
     * druid database connection<br/>
     * <<"dburl_usr", dataSource>>
     */
    public static ConcurrentHashMap<String, DruidDataSource> declareDruidMap = new ConcurrentHashMap<String, DruidDataSource>();
    /**
     * 声明不同的数据库连接池的数据源的数据库连接名称集合<br/>
     * <<"dburl_usr", java.util.Set<dbConnectionName>>>
     */
    public static ConcurrentHashMap<String, Set<String>> declareDruidDbConnMap = new ConcurrentHashMap<String, Set<String>>();
    /***
     * *DBCONNECTION_DRUID<br/>
     * <<dbConnectionName, "dburl_usr">>
     */
    public static ConcurrentHashMap<String, String> dbConnForDeclareDruidMap = new ConcurrentHashMap<String, String>();

    /**
     * @see javax.sql.DataSource#getConnection(java.lang.String, java.lang.String)
     */
    @Override
    @Deprecated
    public Connection getConnection(String username, String password)
            throws SQLException {
        // Per-call credentials are not supported here; this override yields null for any username
        // and password.
        return null;
    }

}
