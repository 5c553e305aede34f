/*
 * Builds Druid connection pools from a string property map and records them in the static registry
 * of AbstractSetuDataSource. Spring first injects druidPropeties through setDruidPropeties, which
 * validates url, username and password and fills pool defaults in place. afterPropertiesSet runs
 * afterwards, so it can rely on dbType and the defaults being present. With an empty dbPropeties
 * list, one pool is built from druidPropeties alone; otherwise each entry supplies a databaseName
 * and dbConnectionName and is built on a copy of the shared properties. Pools are reused when url
 * and username match, so several connection names can share one pool, and each name is handed to
 * DynamicDataSource.
 */
package org.elmelin.framework.jdbc.datasource;

import com.alibaba.druid.filter.Filter;
import com.alibaba.druid.filter.logging.Slf4jLogFilter;
import com.alibaba.druid.filter.stat.StatFilter;
import com.alibaba.druid.pool.DruidDataSource;
import com.alibaba.druid.pool.DruidDataSourceFactory;
import com.alibaba.druid.util.JdbcUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.elmelin.framework.exception.JdbcDataErrorException;
import org.elmelin.framework.exception.OrmSetuErrorCode;
import org.elmelin.framework.jdbc.datasource.druid.filter.SetuDruidLogFilter;
import org.elmelin.framework.jdbc.enums.DbDialect;
import org.elmelin.framework.utils.encrypt.Base64Util;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;

/**
 * <B>说明：[提供对不同数据库连接的动态连接处理]</B>
 * 
 *
 */
public class DataSourceBean implements InitializingBean {
    /**
     * 日志记录
     */
    private static final transient Logger logger = LoggerFactory
            .getLogger(DataSourceBean.class);
    /**
     * 数据库连接池属性
     */
    Map<String, String> druidPropeties = new HashMap<String, String>();
    /**
     * 数据库连接池名称
     */
    public String dbConnName;
    /**
     * 数据库方言
     */
    public DbDialect dialect;

    /**
     * 多数据源方式的配置列表
     */
    public List<Map<String, String>> dbPropeties = new ArrayList<Map<String, String>>();

    /**
     * 获取多数据源配置列表
     * 
     * @return List<Map<String, String>> dbPropeties
     */
    public List<Map<String, String>> getDbPropeties() {
        return dbPropeties;
    }

    /**
     * 设置多数据源配置列表
     * 
     * @param dbPropeties
     */
    public void setDbPropeties(List<Map<String, String>> dbPropeties) {
        // The list is stored as given. A non-empty list switches afterPropertiesSet into multi
        // mode, where every entry must carry databaseName and dbConnectionName.
        this.dbPropeties = dbPropeties;
    }

    /**
     * 获取数据库连接池详细属性的方法
     * 
     * @return Map<String, String> druidPropeties
     */
    public Map<String, String> getDruidPropeties() {
        // Returns the live map, including the defaults, decoded password and rewritten url written
        // into it during setup.
        return druidPropeties;
    }

    /**
     * 注入数据库连接池属性，并补全未配置的缺省值
     * 
     * @param druidPropeties
     *            数据库连接池属性
     */
    public void setDruidPropeties(Map<String, String> druidPropeties) {
        // The injected map itself is kept and mutated below rather than copied, so every default
        // written here lands in the caller's map instance.
        this.druidPropeties = druidPropeties;
        // Url, username and password are mandatory. They are checked in this order, and the first
        // one missing aborts injection with its own error code.
        if (getUrl() == null) {
            throw new JdbcDataErrorException(
                    OrmSetuErrorCode.JDBC_DATASOURCE_URL_IS_NULL);
        }
        if (getUsername() == null) {
            throw new JdbcDataErrorException(
                    OrmSetuErrorCode.JDBC_DATASOURCE_USERNAME_IS_NULL);
        } else {
            druidPropeties.put(username, getUsername());
        }
        if (getPassword() == null) {
            throw new JdbcDataErrorException(
                    OrmSetuErrorCode.JDBC_DATASOURCE_PASSWORD_IS_ERROR);
        } else {
            // Only the exact string "true" for isEncrypt triggers decoding; any other value, or
            // none, stores the password unchanged.
            if (druidPropeties.get(IS_ENCRYPT) != null
                    && druidPropeties.get(IS_ENCRYPT).equals("true")) {
                // The stored password is replaced by the result of Base64Util.decode, so the pool
                // is built with the decoded value, not the configured one.
                druidPropeties.put(password,
                        Base64Util.decode(getPassword()));
            } else {
                druidPropeties.put(password, getPassword());
            }
        }
        // Each default below is written only when its key is absent, so any configured value is
        // kept. With nothing set, the pool starts with 10 connections, keeps at least 5 idle and
        // allows at most 20 active.
        if (getInitialSize() == null) {
            druidPropeties.put(initialSize, "10");
        }
        if (getMinIdle() == null) {
            druidPropeties.put(minIdle, "5");
        }
        if (getMaxActive() == null) {
            druidPropeties.put(maxActive, "20");
        }
        if (getMaxWait() == null) {
            // maxWait defaults to 20000 ms, so a borrower waits up to 20 seconds for a free
            // connection.
            druidPropeties.put(maxWait, "20000");
        }
        // 600000 ms means ten minutes of idleness before a connection may be evicted.
        if (getMinEvictableIdleTimeMillis() == null) {
            druidPropeties.put(minEvictableIdleTimeMillis,
                    "600000");
        }
        // Without explicit filters, only Druid's "stat" alias is enabled.
        if (getFilters() == null) {
            druidPropeties.put(filters, "stat");
        }
        // dbType is inferred from the url only when neither dbType nor driverClassName is given.
        // Druid's JdbcUtils.getDbType maps a jdbc:mysql url, for example, to "mysql".
        if (getDbType() == null && getDriverClassName() == null) {
            druidPropeties.put(dbType,
                    JdbcUtils.getDbType(getUrl(), null));
        }
        // The dialect is resolved after inference, so it follows the same dbType string used for
        // the validation query and for url building in afterPropertiesSet.
        this.dialect = DbDialect.getDbDialectByType(getDbType());
        /** 未配置校验语句时按数据库类型设置 */
        if (getValidationQuery() == null) {
            // Matching on the dbType string is case-sensitive. "oracle", "mysql" and "derby" each
            // get their own query, and any other type falls to select getdate().
            if (getDbType().equals("oracle")) {
                druidPropeties.put(validationQuery,
                        "SELECT sysdate FROM DUAL");
            } else if (getDbType().equals("mysql")) {
                druidPropeties.put(validationQuery,
                        "select sysdate()");
            } else if (getDbType().equals("derby")) {
                druidPropeties.put(validationQuery,
                        "SELECT COUNT(*) FROM  SYS.SYSCOLUMNS");
            } else {
                /** 默认情况下使用sqlserver */
                druidPropeties.put(validationQuery,
                        "select getdate()");
            }
        }
        // By default idle checking is on and the borrow/return checks are off. Druid then
        // validates connections from its eviction thread rather than on every borrow or return.
        if (getTestWhileIdle() == null) {
            druidPropeties.put(testWhileIdle, "true");
        }
        if (getTestOnBorrow() == null) {
            druidPropeties.put(testOnBorrow, "false");
        }
        if (getTestOnReturn() == null) {
            druidPropeties.put(testOnReturn, "false");
        }
        // The eviction thread runs every 600000 ms, the same ten minutes used as the idle
        // threshold above.
        if (getTimeBetweenEvictionRunsMillis() == null) {
            druidPropeties.put(timeBetweenEvictionRunsMillis,
                    "600000");
        }
        // These defaults reach DruidDataSourceFactory through the map. The slow-SQL threshold
        // given here is 5000 ms, while the StatFilter built in afterPropertiesSet uses 1000 ms.
        if (getProxyFilters() == null) {
            druidPropeties.put(proxyFilters, "stat-filter");
        }
        if (getConnectionProperties() == null) {
            druidPropeties.put(connectionProperties,
                    "druid.stat.slowSqlMillis=5000");
        }
        if (getUseGloalDataSourceStat() == null) {
            druidPropeties.put(useGloalDataSourceStat, "true");
        }
        if (getRemoveAbandoned() == null) {
            druidPropeties.put(removeAbandoned, "true");
        }
        // 1800 seconds is thirty minutes; a connection held that long becomes eligible for removal
        // while removeAbandoned is "true".
        if (getRemoveAbandonedTimeout() == null) {
            druidPropeties.put(removeAbandonedTimeout, "1800");
        }
        if (getLogAbandoned() == null) {
            druidPropeties.put(logAbandoned, "true");
        }
    }

    /**
     * Each getter reads the current map. Before setDruidPropeties runs, they read the empty
     * default map and return null.
     */
    public String getUrl() {
        return druidPropeties.get(url);
    }

    public String getUsername() {
        return druidPropeties.get(username);
    }

    public String getPassword() {
        return druidPropeties.get(password);
    }

    public String getDriverClassName() {
        return druidPropeties.get(driverClassName);
    }

    /**
     * This value is either configured or inferred from the url. afterPropertiesSet compares it
     * with "sqlserver" and "mysql" to decide how the database name joins the url.
     */
    public String getDbType() {
        return druidPropeties.get(dbType);
    }

    public String getInitialSize() {
        return druidPropeties.get(initialSize);
    }

    public String getMinIdle() {
        return druidPropeties.get(minIdle);
    }

    public String getMaxActive() {
        return druidPropeties.get(maxActive);
    }

    public String getMaxPoolPreparedStatementPerConnectionSize() {
        return druidPropeties
                .get(maxPoolPreparedStatementPerConnectionSize);
    }

    public String getMaxWait() {
        return druidPropeties.get(maxWait);
    }

    public String getMinEvictableIdleTimeMillis() {
        return druidPropeties.get(minEvictableIdleTimeMillis);
    }

    public String getFilters() {
        return druidPropeties.get(filters);
    }

    public String getPoolPreparedStatements() {
        return druidPropeties.get(poolPreparedStatements);
    }

    public String getMaxOpenPreparedStatements() {
        return druidPropeties.get(maxOpenPreparedStatements);
    }

    public String getValidationQuery() {
        return druidPropeties.get(validationQuery);
    }

    public String getTestWhileIdle() {
        return druidPropeties.get(testWhileIdle);
    }

    public String getTestOnBorrow() {
        return druidPropeties.get(testOnBorrow);
    }

    public String getTestOnReturn() {
        return druidPropeties.get(testOnReturn);
    }

    public String getTimeBetweenEvictionRunsMillis() {
        return druidPropeties.get(timeBetweenEvictionRunsMillis);
    }

    public String getProxyFilters() {
        return druidPropeties.get(proxyFilters);
    }

    public String getConnectionProperties() {
        return druidPropeties.get(connectionProperties);
    }

    public String getUseGloalDataSourceStat() {
        return druidPropeties.get(useGloalDataSourceStat);
    }

    public String getRemoveAbandoned() {
        return druidPropeties.get(removeAbandoned);
    }

    public String getRemoveAbandonedTimeout() {
        return druidPropeties.get(removeAbandonedTimeout);
    }

    public String getLogAbandoned() {
        return druidPropeties.get(logAbandoned);
    }

    /** 数据库连接池名称 */
    public static final String name = "name";
    /** 数据库连接地址 */
    public static final String url = "url";
    /** 数据库用户名 */
    public static final String username = "username";
    /** 数据库密码 */
    public static final String password = "password";
    /** 数据库驱动Class名 */
    public static final String driverClassName = "driverClassName";
    /** 数据库类型 */
    public static final String dbType = "dbType";
    /** 初始化连接数目 */
    public static final String initialSize = "initialSize";
    /** 最小连接数目 */
    public static final String minIdle = "minIdle";
    /** 最大连接数目 */
    public static final String maxActive = "maxActive";
    /** 获取连接最大的等待时间 */
    public static final String maxWait = "maxWait";
    /** 连接在池中保持空闲而不被回收的最小时间 */
    public static final String minEvictableIdleTimeMillis = "minEvictableIdleTimeMillis";
    /**
     * 每个连接最多缓存多少个SQL.<br>
     * <li>如果Oracle，建议设为100.<br>
     * <li>SQL Server，建议设为0.
     */
    public static final String maxPoolPreparedStatementPerConnectionSize = "maxPoolPreparedStatementPerConnectionSize";
    /**
     * 属性类型是字符串，通过别名的方式配置扩展插件，常用的插件有： 监控统计用的filter:stat, 日志用的filter:log4j 防御SQL注入的filter:wall
     */
    public static final String filters = "filters";
    /**
     * 是否打开PSCache
     */
    public static final String poolPreparedStatements = "poolPreparedStatements";
    /** 指定每个连接上PSCache的大小 */
    public static final String maxOpenPreparedStatements = "maxOpenPreparedStatements";
    /**
     * 用来检测连接是否有效的sql，要求是一个查询语句。<br>
     * <li>如果validationQuery为null,testOnBorrow、testOnReturn<br>
     * 、testWhileIdle都不会起作用<br>
     * <li>Oracle 用 select 1 from dual<br>
     * <li>DB2 用 select 1 from dual<br>
     * <li>PostgreSQL 用 select 1<br>
     * <li>SQLSever 用 select 1<br>
     * <li>Informix 用 select count(*) FROM systables
     */
    public static final String validationQuery = "validationQuery";
    /**
     * 指明连接是否被空闲连接回收器校验
     */
    public static final String testWhileIdle = "testWhileIdle";
    /**
     * 用于检测连接是否有效，取决于 validationQuery 属性
     */
    public static final String testOnBorrow = "testOnBorrow";
    /**
     * 用于检测连接是否有效，取决于 validationQuery 属性
     */
    public static final String testOnReturn = "testOnReturn";
    /**
     * 在空闲连接回收器线程运行期间休眠的时间值，以毫秒为单位
     */
    public static final String timeBetweenEvictionRunsMillis = "timeBetweenEvictionRunsMillis";
    /** 用来扩展proxy-filters */
    public static final String proxyFilters = "proxyFilters";
    /** 用来扩展连接的一些属性 */
    public static final String connectionProperties = "connectionProperties";
    /** 合并多个DruidDataSource的监控数据 */
    public static final String useGloalDataSourceStat = "useGloalDataSourceStat";

    /**
     * 是否自动回收超时连接
     */
    public static final String removeAbandoned = "removeAbandoned";
    /**
     * 超时时间(以秒数为单位)
     */
    public static final String removeAbandonedTimeout = "removeAbandonedTimeout";
    /**
     * 是否在自动回收超时连接的时候打印连接的超时错误
     */
    public static final String logAbandoned = "logAbandoned";
    /** 数据库名称 */
    public static final String databaseName = "databaseName";
    /** isDefault */
    public static final String IS_DEFAULT = "isDefault";
    /** 设置加密 isEncrypt */
    public static final String IS_ENCRYPT = "isEncrypt";
    /** 数据库连接池名称 */
    public static final String DB_CONNECTION_NAME = "dbConnectionName";

    /**
     * Spring calls this after all setters, so the defaults from setDruidPropeties are in place.
     * The size of dbPropeties chooses the branch: zero builds one pool from druidPropeties, and
     * anything else builds one pool per list entry.
     */
    @Override
    public void afterPropertiesSet() throws Exception {

        /** 如果是单数Source */
        if (dbPropeties.size() == 0) {
            // This local databaseName shadows the static key constant of the same name and holds
            // the configured database.
            String databaseName = druidPropeties.get(DataSourceBean.databaseName);
            // 如果未定义数据库名称就抛出校验异常
            if (databaseName == null) {
                throw new JdbcDataErrorException(
                        OrmSetuErrorCode.JDBC_DATASOURCE_DATABASENAME_IS_NULL);
            }
            // 如果未定义连接池名称就抛出校验异常
            if (druidPropeties.get(DataSourceBean.DB_CONNECTION_NAME) == null) {
                throw new JdbcDataErrorException(
                        OrmSetuErrorCode.JDBC_DATASOURCE_DBCONNECTIONNAME_IS_NULL,
                        druidPropeties.get(DataSourceBean.databaseName)
                                + " ： dbConnectionName can not be bull");
            }
            // The connection name becomes Druid's pool name through the name key. In single mode
            // it is written straight into druidPropeties.
            this.dbConnName = druidPropeties.get(DataSourceBean.DB_CONNECTION_NAME);
            druidPropeties.put(DataSourceBean.name, this.dbConnName);
            String dbUrl = getUrl();
            // Single mode: sqlserver appends the database as a parameter, mysql as the path after
            // "/", as in multi mode. Other types keep the url unchanged.
            if (getDbType().equals("sqlserver")) {
                dbUrl = dbUrl + ";DatabaseName=" + databaseName;
            } else if (getDbType().equals("mysql")) {
                dbUrl = dbUrl + "/" + druidPropeties.get(DataSourceBean.databaseName)
                        + "?useUnicode=true&characterEncoding=UTF-8";
            }
            // The rewritten url replaces the configured one, so getUrl returns the full url from
            // here on.
            druidPropeties.put(DataSourceBean.url, dbUrl);
            // The dbConnectionName key is dropped before the map reaches the factory; the name
            // survives in dbConnName and under the name key.
            druidPropeties.remove(DataSourceBean.DB_CONNECTION_NAME);
            // The pool key is the trimmed url followed directly by the trimmed username, with no
            // separator. A later bean with the same url and user finds this pool and reuses it.
            String declareStr = druidPropeties.get(url).trim()
                    + druidPropeties.get(username).trim();
            DruidDataSource dataSource = AbstractSetuDataSource.declareDruidMap
                    .get(declareStr);
            if (dataSource == null) {
                // The factory builds the pool from the string map, including the defaults filled
                // at injection.
                dataSource = (DruidDataSource) DruidDataSourceFactory
                        .createDataSource(druidPropeties);
                // Three proxy filters are attached in list order. StatFilter merges SQL and logs
                // statements slower than 1000 ms, Slf4jLogFilter logs connections, statements,
                // result sets and executable SQL, and SetuDruidLogFilter comes last.
                List<Filter> filters = new ArrayList<Filter>();
                Slf4jLogFilter slf4jLogFilter = new Slf4jLogFilter();
                slf4jLogFilter.setStatementExecutableSqlLogEnable(true);
                slf4jLogFilter.setConnectionLogEnabled(true);
                slf4jLogFilter.setStatementLogEnabled(true);
                slf4jLogFilter.setResultSetLogEnabled(true);
                slf4jLogFilter.setStatementExecutableSqlLogEnable(true);
                StatFilter statFilter = new StatFilter();
                statFilter.setMergeSql(true);
                statFilter.setLogSlowSql(true);
                statFilter.setSlowSqlMillis(1000);
                filters.add(statFilter);
                filters.add(slf4jLogFilter);
                SetuDruidLogFilter setuDruidLogFilter = new SetuDruidLogFilter();
                filters.add(setuDruidLogFilter);
                dataSource.setProxyFilters(filters);
                // Druid logs a connection that is closed more than once.
                dataSource.setDupCloseLogEnable(true);
                // The pool and an empty name set are registered together, so the set lookup after
                // this block finds an entry for both new and reused pools.
                AbstractSetuDataSource.declareDruidMap
                        .put(declareStr, dataSource);
                AbstractSetuDataSource.declareDruidDbConnMap.put(declareStr,
                        new HashSet<String>());
                // In single mode, every bean that creates a new pool overwrites defaultDbConn, so
                // the last such bean becomes the default. A bean that reuses a pool leaves it
                // unchanged.
                AbstractSetuDataSource.defaultDbConn = this.dbConnName;
            }
            // 获取数据库连接对象名称Set对象
            AbstractSetuDataSource.declareDruidDbConnMap.get(declareStr).add(
                    this.dbConnName);
            // The reverse map resolves a connection name to its pool key. If a name repeats, it
            // points to the latest key.
            AbstractSetuDataSource.dbConnForDeclareDruidMap.put(
                    this.dbConnName, declareStr);
            // Registration happens last, after the registry maps already hold this name.
            DynamicDataSource.addDataSourceBean(this);
        } else {// 多数Source模式
            // Entries are validated and built in list order. An invalid entry throws and stops the
            // loop, while entries already processed stay registered.
            for (Map<String, String> map : dbPropeties) {
                // Here databaseName is the static key constant, since no local shadows it in this
                // branch.
                String dbName = map.get(databaseName);
                // 如果未定义数据库名称就抛出校验异常
                if (dbName == null) {
                    throw new JdbcDataErrorException(
                            OrmSetuErrorCode.JDBC_DATASOURCE_DATABASENAME_IS_NULL);
                }
                // 如果未定义连接池名称就抛出校验异常
                this.dbConnName = map.get(DB_CONNECTION_NAME);
                if (this.dbConnName == null) {
                    throw new JdbcDataErrorException(
                            OrmSetuErrorCode.JDBC_DATASOURCE_DBCONNECTIONNAME_IS_NULL,
                            dbName + " ： dbConnectionName can not be bull");
                }
                // Each entry works on a fresh copy of the shared properties, so the name and url
                // written below never reach druidPropeties or the next entry.
                Map<String, String> druidMap = new HashMap<String, String>();
                druidMap.putAll(druidPropeties);
                druidMap.put(DataSourceBean.name, this.dbConnName);
                // getUrl and getDbType read druidPropeties, so every entry starts from the same
                // base url and dbType and differs only by database name.
                String dbUrl = getUrl();
                String dbType = getDbType();
                // Putting the constant first tolerates a null dbType, which leaves the url
                // unchanged.
                if ("sqlserver".equals(dbType)) {
                    dbUrl = dbUrl + ";DatabaseName=" + dbName;
                } else if ("mysql".equals(dbType)) {
                    dbUrl = dbUrl + "/" + dbName
                            + "?useUnicode=true&characterEncoding=UTF-8";
                }
                druidMap.put(DataSourceBean.url, dbUrl);
                // The log line carries the name, type, full url and username; the password is not
                // included.
                logger.warn(
                        "初始化连接池 NAME:{}  TYPE:{}  URL:{}  USERNAME:{}",
                        new Object[] { this.dbConnName, dbType, dbUrl,
                                getUsername() });
                String declareStr = druidMap.get(url).trim()
                        + "&" + druidMap.get(username).trim();
                DruidDataSource dataSource = AbstractSetuDataSource.declareDruidMap
                        .get(declareStr);
                if (dataSource == null) {
                    dataSource = (DruidDataSource) DruidDataSourceFactory
                            .createDataSource(druidMap);
                    List<Filter> filters = new ArrayList<Filter>();
                    Slf4jLogFilter slf4jLogFilter = new Slf4jLogFilter();
                    slf4jLogFilter.setStatementExecutableSqlLogEnable(true);
                    slf4jLogFilter.setConnectionLogEnabled(true);
                    slf4jLogFilter.setStatementLogEnabled(true);
                    slf4jLogFilter.setResultSetLogEnabled(true);
                    slf4jLogFilter.setStatementExecutableSqlLogEnable(true);
                    StatFilter statFilter = new StatFilter();
                    statFilter.setMergeSql(true);
                    statFilter.setLogSlowSql(true);
                    statFilter.setSlowSqlMillis(1000);
                    filters.add(statFilter);
                    filters.add(slf4jLogFilter);
                    SetuDruidLogFilter setuDruidLogFilter = new SetuDruidLogFilter();
                    filters.add(setuDruidLogFilter);
                    dataSource.setProxyFilters(filters);
                    dataSource.setDupCloseLogEnable(true);
                    AbstractSetuDataSource.declareDruidMap.put(declareStr,
                            dataSource);
                    AbstractSetuDataSource.declareDruidDbConnMap.put(declareStr,
                            new HashSet<String>());
                    // Only an entry whose pool is newly created can claim the default, and only
                    // with isDefault exactly "true". An entry that reuses an existing pool has its
                    // flag ignored.
                    if (map.get(IS_DEFAULT) != null
                            && map.get(IS_DEFAULT).equals("true")) {
                        // A second default fails startup instead of overwriting. This holds
                        // whether the first came from this list or was set earlier by another
                        // bean.
                        if (AbstractSetuDataSource.defaultDbConn != null) {
                            throw new JdbcDataErrorException(
                                    OrmSetuErrorCode.JDBC_DATASOURCE_DEFAULTDATASOURCE_ALREADY_EXISTS);
                        } else {
                            AbstractSetuDataSource.defaultDbConn = this.dbConnName;
                        }
                    }
                }
                // This runs for new and reused pools alike, so a shared pool's set collects every
                // connection name mapped to it.
                AbstractSetuDataSource.declareDruidDbConnMap.get(declareStr)
                        .add(this.dbConnName);
                AbstractSetuDataSource.dbConnForDeclareDruidMap.put(
                        this.dbConnName, declareStr);
                // The same bean is passed once per entry, each time with dbConnName holding that
                // entry's name.
                DynamicDataSource.addDataSourceBean(this);
            }
        }
    }
}
