/*
 * Turns annotated entity classes and plain value-object classes into cached mapping metadata and,
 * for entities, a generated mapper class. Resolving an entity reads its Table, TableInfo, Column,
 * Id, GeneratedValue and Basic annotations and its mapper interface. It fills an EntityInfo with
 * column maps, ready-made select lists and key data, then uses Javassist to build and load a class
 * named setu.<entity>$$Setu that implements the mapper. Results live in static synchronized maps,
 * and nearly every public method looks up entityMaps first and calls initEntityInterface on a
 * miss, so the first use of a class triggers the whole build. Callers then get a dialect-specific
 * SQL builder or executor (which also records the chosen connection in a thread-local), generate
 * primary keys before inserts, bind entity instances to mapper proxies, and compare the metadata
 * with live table columns to produce ALTER TABLE text.
 */
package org.elmelin.framework.jdbc.resolve;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;

import javassist.ClassClassPath;
import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtField;
import javassist.Modifier;
import javassist.NotFoundException;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.elmelin.framework.annotation.description.SetuDescription;
import org.elmelin.framework.aspectj.EntityMapperCglibInterceptor;
import org.elmelin.framework.bean.BaseBean;
import org.elmelin.framework.bean.BaseDto;
import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.bean.EntityMapper;
import org.elmelin.framework.constant.SetuPatternConstant;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.exception.EntityResolveException;
import org.elmelin.framework.extension.SetuExtensionLoader;
import org.elmelin.framework.extension.cglibInterceptor.SetuCglibInterceptor;
import org.elmelin.framework.extension.cglibInterceptor.support.SqlExecutorCglibInterceptor;
import org.elmelin.framework.extension.sqlbuilder.SetuSqlBuilder;
import org.elmelin.framework.extension.sqlexecutor.SetuSqlExecutor;
import org.elmelin.framework.extension.sysfield.EntitySysFieldBuilder;
import org.elmelin.framework.jdbc.annotation.SetuSQLCount;
import org.elmelin.framework.jdbc.annotation.SetuSQLQuery;
import org.elmelin.framework.jdbc.annotation.SetuSQLUpdate;
import org.elmelin.framework.jdbc.annotation.TableInfo;
import org.elmelin.framework.jdbc.annotation.TableMapper;
import org.elmelin.framework.jdbc.core.Column;
import org.elmelin.framework.jdbc.core.GenerateIdSQL;
import org.elmelin.framework.jdbc.datasource.DataSourceBean;
import org.elmelin.framework.jdbc.datasource.DataSourceInfo;
import org.elmelin.framework.jdbc.datasource.DynamicDataSource;
import org.elmelin.framework.jdbc.develop.util.TableColumn;
import org.elmelin.framework.jdbc.develop.util.TableColumnInfo;
import org.elmelin.framework.jdbc.develop.util.TableColumnUtil;
import org.elmelin.framework.jdbc.enums.DbDialect;
import org.elmelin.framework.jdbc.handler.BaseDbConnResolve;
import org.elmelin.framework.jdbc.handler.BaseTableResolver;
import org.elmelin.framework.jdbc.handler.EntityDbConnResolve;
import org.elmelin.framework.jdbc.handler.TableResolver;
import org.elmelin.framework.jdbc.resolve.info.EntityFieldInfo;
import org.elmelin.framework.jdbc.resolve.info.EntityInfo;
import org.elmelin.framework.jdbc.resolve.info.EntityKeyInfo;
import org.elmelin.framework.jdbc.resolve.info.EntityTableInfo;
import org.elmelin.framework.jdbc.resolve.info.SetuBeanFieldInfo;
import org.elmelin.framework.jdbc.resolve.info.SetuVoFieldInfo;
import org.elmelin.framework.jdbc.resolve.info.SetuVoInfo;
import org.elmelin.framework.jdbc.resolve.op.EntityFieldBuilder;
import org.elmelin.framework.jdbc.resolve.op.EntityFieldExecutor;
import org.elmelin.framework.jdbc.resolve.op.EntityFieldInfoExecutor;
import org.elmelin.framework.jdbc.template.SetuJdbcTemplateUtil;
import org.elmelin.framework.jdbc.util.BeanUtil;
import org.elmelin.framework.orm.thread.OrmThreadLocalHandler;
import org.elmelin.framework.util.SetuApplicationUtil;
import org.elmelin.framework.utils.CommonUtil;
import org.elmelin.framework.utils.FileHelper;
import org.elmelin.framework.utils.classes.ClassHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.ResolvableType;

import sun.reflect.generics.reflectiveObjects.ParameterizedTypeImpl;

/**
 * ORM解析
 * <p>
 * EntityResolve 中存放的属全部是静态变量
 *
 */

public class EntityResolve {

    /**
     * Javassist pool over the system class path, extended with the application class path by the
     * next static block; entity resolution builds its own pool instead of using this one.
     */
    public static ClassPool parentPool = new ClassPool(true);

    static {
        try {
            // When the path cannot be added, the stack trace is printed and the pool keeps only
            // the system class path; class initialisation continues.
            parentPool.insertClassPath(FileHelper.getClassPath());
        } catch (javassist.NotFoundException e) {
            e.printStackTrace();
        }
    }

    protected static final transient Logger logger = LoggerFactory.getLogger(EntityResolve.class);

    /**
     * One SQL builder per dialect, filled once when the class is initialised; each supported
     * extension name becomes its DbDialect key through DbDialect.getDbDialectByType.
     */
    final static Map<DbDialect, SetuSqlBuilder> sqlBuilders = Collections.synchronizedMap(new HashMap<>());
    /**
     * One executor per dialect. Each is stored as the proxy returned by
     * sqlExecutorCglibInterceptor rather than as the bare extension, so every executor call goes
     * through that interceptor.
     */
    final static Map<DbDialect, SetuSqlExecutor> sqlExecutors = Collections.synchronizedMap(new HashMap<>());

    /**
     * Per-entity id generation template, built by the first generateIdForInsert for the class and
     * dropped by unInstallEntityInterface; inserts always work on a copy of it.
     */
    final static Map<Class<?>, GenerateIdSQL> generateIdSQLs = Collections.synchronizedMap(new HashMap<>());
    /**
     * One shared EntityDbConnResolve instance per resolver class, created while an entity's base
     * info is resolved and later read by getDataSourceInfo and compareEntityDbConn.
     */
    final static Map<Class<?>, EntityDbConnResolve> dbConnResolves = Collections.synchronizedMap(new HashMap<>());
    /**
     * Maps an entity class to a map from value-object class to matching columns; both levels are
     * synchronized maps, and getVoColumn creates each inner map when first needed.
     */
    final static Map<Class<?>, Map<Class<?>, Column[]>> vo2entityColumns = Collections.synchronizedMap(new HashMap<>());

    final static SqlExecutorCglibInterceptor sqlExecutorCglibInterceptor;

    static {
        // Static blocks run in textual order, so the maps above already exist here. The
        // interceptor must be fetched before the executor loop because every executor is wrapped
        // by it.
        for (String jdbcType : SetuExtensionLoader.getExtensionLoader(SetuSqlBuilder.class).getSupportedExtensions()) {
            sqlBuilders.put(DbDialect.getDbDialectByType(jdbcType), SetuExtensionLoader.getExtensionLoader(SetuSqlBuilder.class).getExtension(jdbcType));
        }

        sqlExecutorCglibInterceptor = (SqlExecutorCglibInterceptor) SetuExtensionLoader.getExtensionLoader(SetuCglibInterceptor.class).getExtension("sqlExecutorCglibInterceptor");
        for (String jdbcType : SetuExtensionLoader.getExtensionLoader(SetuSqlExecutor.class).getSupportedExtensions()) {
            sqlExecutors.put(DbDialect.getDbDialectByType(jdbcType), sqlExecutorCglibInterceptor.getInstance(SetuExtensionLoader.getExtensionLoader(SetuSqlExecutor.class).getExtension(jdbcType)));
        }
    }

    /**
     * Cache filled and replaced by initVoInterface; entries leave only through
     * unInstallVoInterface.
     */
    public static Map<Class<?>, SetuVoInfo> voMaps = Collections.synchronizedMap(new HashMap<>());
    /**
     * Holds only entities whose build finished, mock class included; initEntityInterface stores
     * the entry as one of its last steps.
     */
    public static Map<Class<?>, EntityInfo> entityMaps = Collections.synchronizedMap(new HashMap<>());
    /**
     * Maps a connection name to a map from table name to EntityInfo, where the table name includes
     * any schema prefix; it is rewritten on every initEntityInterface call that reaches its end.
     */
    public static Map<String, Map<String, EntityInfo>> dbTableEnittyMap = Collections.synchronizedMap(new HashMap<>());

    public static <T extends EntityBean<?, ?, ?>> String getTableName(T baseBean) {
        return getTableName(baseBean.getClass());
    }

    /**
     * When the TableMapper names a TableResolver other than the base one, a new resolver instance
     * is created on each call and its transformed name is returned. Otherwise, or if that instance
     * cannot be created (the stack trace is printed), the method returns the static, possibly
     * schema-qualified name built at resolution time.
     */
    public static <T extends EntityBean<?, ?, ?>> String getTableName(Class<T> clazz) {
        EntityInfo entityInfo = entityMaps.get(clazz);
        if (entityInfo == null) {
            entityInfo = initEntityInterface(clazz);
        }
        if (entityInfo.table.tableResolverClass != null && entityInfo.table.tableResolverClass != BaseTableResolver.class) {
            try {
                TableResolver<?> resolver = (TableResolver<?>) entityInfo.table.tableResolverClass.newInstance();
                return resolver.transformTableName(entityInfo);
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return entityInfo.table.tableName;
    }

    /**
     * Rewrites the cached non-lazy select list when the resolved table name differs from the
     * static one. With static name user and resolved name user_01, "user.ID AS id , user.NAME AS
     * name " becomes "user_01.ID AS id , user_01.NAME AS name ". replaceAll reads the static name
     * as a regular expression, so a dot in a schema-qualified name matches any character.
     */
    public static <T extends BaseBean> String getEntityFieldForLazyLoad(Class<T> clazz) {
        EntityInfo entityInfo = entityMaps.get(clazz);
        if (entityInfo == null) {
            entityInfo = initEntityInterface(clazz);
        }
        String tableName = getTableName((Class) clazz);
        if (!entityInfo.table.tableName.equals(tableName)) {
            return entityInfo.fieldNotLazy.replaceAll(entityInfo.table.tableName, tableName);
        }
        return entityInfo.fieldNotLazy;
    }

    /**
     * Same rewrite as getEntityFieldForLazyLoad, but the whole select list is returned as a single
     * Column constructed with the flag true, not as one Column per field.
     */
    public static <T extends BaseBean> Column[] getEntityColumnForLazyLoad(Class<T> entityClazz) {
        EntityInfo entityInfo = entityMaps.get(entityClazz);
        if (entityInfo == null) {
            entityInfo = initEntityInterface(entityClazz);
        }
        String tableName = getTableName((Class) entityClazz);
        if (!entityInfo.table.tableName.equals(tableName)) {
            return new Column[]{new Column(entityInfo.fieldNotLazy.replaceAll(entityInfo.table.tableName, tableName), true)};
        }
        return new Column[]{new Column(entityInfo.fieldNotLazy, true)};
    }

    /**
     * Uses dbColumnNotLazy, the bare "table.column" list without AS aliases. The table-name
     * rewrite and the single-Column packaging are the same as in getEntityColumnForLazyLoad.
     */
    public static <T extends BaseBean> Column[] getEntityDbColumnForLazyLoad(Class<T> entityClazz) {
        EntityInfo entityInfo = entityMaps.get(entityClazz);
        if (entityInfo == null) {
            entityInfo = initEntityInterface(entityClazz);
        }
        String tableName = getTableName((Class) entityClazz);
        if (!entityInfo.table.tableName.equals(tableName)) {
            return new Column[]{new Column(entityInfo.dbColumnNotLazy.replaceAll(entityInfo.table.tableName, tableName), true)};
        }
        return new Column[]{new Column(entityInfo.dbColumnNotLazy, true)};
    }

    public static <T extends EntityBean<?, ?, ?>> SetuSqlBuilder getSQLBuilderByBean(T baseBean) {
        return getSQLBuilder(baseBean.getClass());
    }

    /**
     * A null class returns the builder registered under a null dialect key, or null if there is
     * none. Otherwise the dialect comes from getDataSourceInfo, so this call also stores a fresh
     * DataSourceInfo in the thread-local for the current thread.
     */
    public static <T extends EntityBean<?, ?, ?>> SetuSqlBuilder getSQLBuilder(Class<T> entityClazz) {
        if (entityClazz == null) {
            return sqlBuilders.get(null);
        }
        return sqlBuilders.get(getDataSourceInfo(entityClazz).dialect);
    }

    public static <T extends EntityBean<?, ?, ?>> SetuSqlExecutor getSQLExecutorByBean(T baseBean) {
        return getSQLExecutor(baseBean.getClass());
    }

    /**
     * Unlike getSQLBuilder, a null class is rejected with EntityResolveException. Looking up the
     * dialect resolves the entity if needed and replaces the thread's DataSourceInfo; a dialect
     * with no registered executor yields null.
     */
    public static <T extends EntityBean<?, ?, ?>> SetuSqlExecutor getSQLExecutor(Class<T> entityClazz) {
        if (entityClazz == null) {
            throw new EntityResolveException("entityClazz not be null");
        }
        return sqlExecutors.get(getDataSourceInfo(entityClazz).dialect);
    }

    /**
     * Builds a new DataSourceInfo on every call. With no resolver or the base resolver, it takes
     * the connection name and dialect fixed at resolution time. With an EntityDbConnResolve
     * subclass, the cached resolver picks a connection from the static name and the thread's
     * entityTarget, and the dialect is read from that data source. For any other resolver class
     * both values stay null. The result is stored in OrmThreadLocalHandler.dataSourceInfo, where
     * later code on the same thread finds it.
     */
    private static <T extends EntityBean<?, ?, ?>> DataSourceInfo getDataSourceInfo(Class<T> entityClazz) {
        DataSourceInfo dataSourceInfo = OrmThreadLocalHandler.dataSourceInfo.get();
        EntityInfo entityInfo = entityMaps.get(entityClazz);
        if (entityInfo == null) {
            entityInfo = initEntityInterface(entityClazz);
        }
        EntityTableInfo table = entityInfo.table;
        Class<?> dbConnResolveClass = table.dbConnResolveClass;
        dataSourceInfo = new DataSourceInfo();
        dataSourceInfo.tableInfo = table;
        dataSourceInfo.entityClazz = entityClazz;
        // Example: TableInfo dbConn main with the base resolver gives dbConnName main and the
        // dialect of main's DataSourceBean; a resolver that returns main_2 gives main_2's dialect
        // instead.
        if (dbConnResolveClass == null || dbConnResolveClass == BaseDbConnResolve.class) {
            dataSourceInfo.dbConnName = table.dbConnName;
            dataSourceInfo.dialect = table.dialect;
        } else if (EntityDbConnResolve.class.isAssignableFrom(dbConnResolveClass)) {
            // The entry is present because initEntityInterfaceBaseInfo instantiated and cached the
            // resolver under the same class test when the entity was resolved.
            EntityDbConnResolve dbConnResolve = dbConnResolves.get(dbConnResolveClass);
            dataSourceInfo.dbConnName = dbConnResolve.getDbConnName(table.dbConnName, OrmThreadLocalHandler.entityTarget.get());
            dataSourceInfo.dialect = DynamicDataSource.getDataSourceBean(dataSourceInfo.dbConnName).dialect;
        }
        OrmThreadLocalHandler.dataSourceInfo.set(dataSourceInfo);
        return dataSourceInfo;
    }

    /**
     * Key fields are ordered with GeneratedValue Ids first, so keyField[0] is the generated key
     * when the entity has one.
     */
    public static <T extends BaseBean> EntityKeyInfo getKeyField(T baseBean) {
        EntityInfo entityInfo = entityMaps.get(baseBean.getClass());
        if (entityInfo == null) {
            entityInfo = initEntityInterface(baseBean.getClass());
        }
        return entityInfo.key;
    }

    /**
     * Reads only the first key field; any further key fields are not read here. Reflection
     * failures become EntityResolveException.
     */
    public static <T extends BaseBean> Object getKeyFieldValue(T baseBean) {
        try {
            return getKeyField(baseBean).keyField[0].get(baseBean);
        } catch (IllegalArgumentException | IllegalAccessException e) {
            throw new EntityResolveException("Entity：" + baseBean.getClass() + " 主键  解析错误 ");
        }
    }

    /**
     * The main column is the generated Id's column or, when there is none, the column of the first
     * Id field.
     */
    public static <T extends BaseBean> String getKeyColumnName(Class<T> clazz) {
        EntityInfo entityInfo = entityMaps.get(clazz);
        if (entityInfo == null) {
            entityInfo = initEntityInterface(clazz);
        }
        return entityInfo.key.mainColumnName;
    }

    public static <T extends BaseBean> String getKeyColumnName(T baseBean) {
        return getKeyColumnName(baseBean.getClass());
    }

    /**
     * Classes whose full build is in progress. It is a plain HashSet, touched only inside the
     * static synchronized initEntityInterface and inside bind under the same class monitor.
     */
    static Set<Class<?>> initSynchronizedEntityInterfaceSet = new HashSet<>();

    public static <T extends EntityBean<?, ?, ?>> EntityInfo getEntityInterface(T model) {
        return getEntityInterface(model.getClass());
    }

    public static <T> SetuVoInfo getVoInterface(T model) {
        return getVoInterface(model.getClass());
    }

    public static <T extends EntityBean<?, ?, ?>> EntityInfo getEntityInterface(Class<T> clazz) {
        EntityInfo entityInfo = entityMaps.get(clazz);
        if (entityInfo == null) {
            entityInfo = initEntityInterface(clazz);
        }
        return entityInfo;
    }

    public static <T> SetuBeanFieldInfo getFieldInfo(Class<T> doClazz, String fieldName) {
        SetuBeanFieldInfo fieldInfo = null;
        if (doClazz.getAnnotation(Entity.class) != null && EntityBean.class.isAssignableFrom(doClazz)) {
            EntityInfo entityInfo = getEntityInterface((Class) doClazz);
            fieldInfo = entityInfo.fieldResolvMap.get(fieldName.toUpperCase());
        } else {
            SetuVoInfo setuVoInfo = getVoInterface(doClazz);
            fieldInfo = setuVoInfo.fieldResolvMap.get(fieldName.toUpperCase());
        }

        return fieldInfo;
    }

    /**
     * Returns the cached value-object metadata, building it with initVoInterface when it is
     * absent.
     */
    public static <T> SetuVoInfo getVoInterface(Class<T> clazz) {
        SetuVoInfo setuVoInfo = voMaps.get(clazz);
        if (setuVoInfo == null) {
            setuVoInfo = initVoInterface(clazz);
        }
        return setuVoInfo;
    }

    public static <T extends BaseBean, V> Column[] getVoColumn(T conditionModel, Class<V> clazz) {
        return getVoColumn(conditionModel.getClass(), clazz);
    }

    /**
     * Maps a value-object class onto the entity columns it shares by name. A lock-free read serves
     * cached results; on a miss the class monitor is taken, the inner map is created if needed,
     * and the columns are computed and cached. Only fields declared on the value-object class
     * itself are compared with the entity's field names, in the order getDeclaredFields returns.
     * Example: value-object fields id, name and note against entity fields id, name and age give
     * Columns for id and name; no match gives an empty array, which is cached too.
     */
    public static <T extends BaseBean, V> Column[] getVoColumn(Class<T> entityClazz, Class<V> clazz) {
        Column[] columns = null;
        Map<Class<?>, Column[]> vo2entityMap = vo2entityColumns.get(entityClazz);
        if (vo2entityMap != null) {
            columns = vo2entityMap.get(clazz);
        }
        if (columns == null) {
            // EntityResolve.class is also the monitor of the static synchronized methods, so this
            // block cannot run while another thread is inside initEntityInterface or
            // initVoInterface.
            synchronized (EntityResolve.class) {
                vo2entityMap = vo2entityColumns.get(entityClazz);
                if (vo2entityMap == null) {
                    vo2entityMap = Collections.synchronizedMap(new HashMap<>());
                    vo2entityColumns.put(entityClazz, vo2entityMap);
                }
                EntityInfo entityInfo = entityMaps.get(entityClazz);
                if (entityInfo == null) {
                    entityInfo = initEntityInterface(entityClazz);
                }
                List<Column> columnList = new ArrayList<>();
                for (Field field : clazz.getDeclaredFields()) {
                    for (String fieldName : entityInfo.fieldMap.keySet()) {
                        if (fieldName.equals(field.getName())) {
                            columnList.add(new Column(fieldName));
                            break;
                        }
                    }
                }
                columns = columnList.toArray(new Column[0]);
                vo2entityMap.put(clazz, columns);
            }
        }
        return columns;
    }

    /**
     * Registers each eligible field of the class, and then of its superclasses, into one shared
     * map. Static fields and serialVersionUID are skipped, as are fields whose generic type is
     * parameterized, such as List<String>. Scalar fields are registered under their own name and
     * its upper-case form; fields of any other type are resolved as nested beans.
     */
    private static <T> void initVoFieldResolvMap(Class<T> clazz, SetuVoInfo setuVoInfo) {
        Map<String, SetuVoFieldInfo> fieldResolvMap = setuVoInfo.fieldResolvMap;
        for (Field field : clazz.getDeclaredFields()) {
            field.setAccessible(true);
            SetuVoFieldInfo fieldInfo = new SetuVoFieldInfo();
            fieldInfo.field = field;
            fieldInfo.fieldName = field.getName();
            if ("serialVersionUID".equals(fieldInfo.fieldName) || java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                continue;
            }

            Type type = field.getGenericType();
            // ParameterizedTypeImpl is the JDK's internal class behind the parameterized types
            // that getGenericType returns.
            if (type instanceof ParameterizedTypeImpl) {
                continue;
            }
            Class<?> fieldType = (Class<?>) type;
            // Counts as scalar: String, primitives and their wrappers, Date, byte arrays, and any
            // class from the bootstrap or platform class loader, such as BigDecimal or
            // java.sql.Timestamp.
            if (fieldType == String.class || fieldType == byte[].class || fieldType == short.class || fieldType == int.class || fieldType == long.class || fieldType == float.class || fieldType == double.class
                    || fieldType == char.class || fieldType == boolean.class || fieldType == byte.class || fieldType == Integer.class || fieldType == Long.class || fieldType == Boolean.class
                    || fieldType == Short.class || fieldType == Double.class || fieldType == Float.class || fieldType == Byte[].class || fieldType == Byte.class || fieldType == Character.class
                    || fieldType == Date.class || fieldType.getClassLoader() == null || fieldType.getClassLoader() == ClassLoader.getPlatformClassLoader()) {

                // When the CAMEL_CASE pattern finds a match, an extra key is built by putting an
                // underscore before every character outside a to z. For a matching userName the
                // keys are user_Name and USER_NAME; digits are prefixed too, so addr2Line would
                // give addr_2_Line.
                Matcher m = SetuPatternConstant.CAMEL_CASE.matcher(fieldInfo.fieldName);
                if (m.find()) {
                    StringBuilder builder = new StringBuilder();
                    for (char c : field.getName().toCharArray()) {
                        if (c >= 'a' && c <= 'z') {
                            builder.append(c);
                        } else {
                            builder.append("_").append(c);
                        }
                    }
                    String columnName = builder.toString();
                    fieldResolvMap.put(columnName, fieldInfo);
                    fieldResolvMap.put(columnName.toUpperCase(), fieldInfo);
                }
                // Field-name keys are written after the underscore keys, so when a key is produced
                // both ways, the field-name entry is the one kept.
                fieldResolvMap.put(fieldInfo.fieldName.toUpperCase(), fieldInfo);
                fieldResolvMap.put(fieldInfo.fieldName, fieldInfo);
            } else if (fieldType != clazz) {
                // Any other type, except the class itself, is treated as a nested bean and
                // resolved recursively. Its keys are merged into this map, so a nested field
                // overwrites a parent entry with the same key.
                fieldInfo.isBean = true;
                // The nested metadata is kept in injectBeanInterfaces, keyed by this field's info,
                // with targetClass set to the field type.
                SetuVoInfo voInterfaceTemp = new SetuVoInfo();
                setuVoInfo.injectBeanInterfaces.put(fieldInfo, voInterfaceTemp);
                voInterfaceTemp.targetClass = fieldType;
                initVoFieldResolvMap(fieldType, voInterfaceTemp);
                setuVoInfo.fieldResolvMap.putAll(voInterfaceTemp.fieldResolvMap);
            }

        }
        // Superclasses are walked until EntityBean or Object is reached. Because they are
        // processed after the subclass, a superclass field with the same key replaces the subclass
        // entry.
        if (EntityBean.class == clazz.getSuperclass() || Object.class == clazz.getSuperclass()) {
        } else {
            initVoFieldResolvMap(clazz.getSuperclass(), setuVoInfo);
        }
    }

    /**
     * The next getVoInterface call for the class rebuilds its metadata from scratch.
     */
    public static synchronized <T> void unInstallVoInterface(Class<T> clazz) {
        voMaps.remove(clazz);
    }

    // 初始化Vo信息
    public static synchronized <T> SetuVoInfo initVoInterface(Class<T> clazz) {
        // Always builds fresh metadata and replaces any cached entry, under the class monitor.
        SetuVoInfo setuVoInfo = new SetuVoInfo();
        setuVoInfo.targetClass = clazz;
        initVoFieldResolvMap(clazz, setuVoInfo);
        voMaps.put(clazz, setuVoInfo);
        return setuVoInfo;
    }

    // 初始化实体的表信息与字段信息
    private static <T extends BaseBean> void initEntityInterfaceBaseInfo(EntityInfo entityInfo) {
        // Fills table and column data for entityInfo from annotations. @Table and @TableInfo on
        // the entity and the mapper class are used without null checks, so all must be present.
        // The connection named in TableInfo must already be registered in DynamicDataSource, or
        // EntityResolveException is thrown.
        Class<T> clazz = (Class<T>) (Class) entityInfo.targetClass;
        StringBuilder fieldNotLazyBuilder = new StringBuilder();
        StringBuilder fieldNotSysAndLazyBuilder = new StringBuilder();
        StringBuilder fieldNotSysBuilder = new StringBuilder();
        StringBuilder dbFieldNotLazyBuilder = new StringBuilder();
        StringBuilder fieldBuilder = new StringBuilder();
        StringBuilder dbColumnBuilder = new StringBuilder();
        Table tableInterface = clazz.getAnnotation(Table.class);
        TableInfo tableInfo = clazz.getAnnotation(TableInfo.class);
        TableMapper tableMapper = entityInfo.mapperClass.getAnnotation(TableMapper.class);
        // The schema is set only when CommonUtil.isNotNull accepts it. For example, schema crm and
        // name orders give the table name crm.orders, which every select list and dbTableEnittyMap
        // then use.
        if (CommonUtil.isNotNull(tableInterface.schema())) {
            entityInfo.table.schema = tableInterface.schema();
        }
        if (entityInfo.table.schema != null) {
            entityInfo.table.tableName = entityInfo.table.schema + "." + tableInterface.name();
        } else {
            entityInfo.table.tableName = tableInterface.name();
        }
        entityInfo.table.dbConnName = tableInfo.dbConn();
        entityInfo.table.dbName = tableInfo.dbName();
        DataSourceBean dataSourceBean = DynamicDataSource.getDataSourceBean(entityInfo.table.dbConnName);
        if (dataSourceBean == null) {
            throw new EntityResolveException(entityInfo.table.dbConnName + "  未定义");
        }

        entityInfo.table.dialect = dataSourceBean.dialect;
        // A TableMapper on the mapper interface supplies the resolver classes, isolation level and
        // read/write flag. Without one, the base resolvers, isolation level -1 and no separation
        // are used.
        if (tableMapper != null) {
            entityInfo.table.dbConnResolveClass = tableMapper.dbConnResolveClass();
            entityInfo.table.isolationLevel = tableMapper.isolationLevel();
            entityInfo.table.isSeparateRW = tableMapper.isSeparateRW();
            entityInfo.table.tableResolverClass = tableMapper.tableResolveClass();
            // Resolver instances are cached per resolver class and shared by all entities naming
            // it. If instantiation fails, resolving the entity fails.
            if (entityInfo.table.dbConnResolveClass != null && entityInfo.table.dbConnResolveClass != BaseDbConnResolve.class && EntityDbConnResolve.class.isAssignableFrom(entityInfo.table.dbConnResolveClass)) {
                EntityDbConnResolve dbConnResolve = dbConnResolves.get(entityInfo.table.dbConnResolveClass);
                if (dbConnResolve == null) {
                    try {
                        dbConnResolve = (EntityDbConnResolve) entityInfo.table.dbConnResolveClass.newInstance();
                        dbConnResolves.put(entityInfo.table.dbConnResolveClass, dbConnResolve);
                    } catch (InstantiationException | IllegalAccessException e) {
                        e.printStackTrace();
                        throw new EntityResolveException(entityInfo.table.dbConnResolveClass + " 无法实例化");
                    }
                }
            }
        } else {
            entityInfo.table.dbConnResolveClass = BaseDbConnResolve.class;
            entityInfo.table.tableResolverClass = BaseTableResolver.class;
            entityInfo.table.isolationLevel = -1;
            entityInfo.table.isSeparateRW = false;
        }

        List<Field> list = new ArrayList<>();
        List<EntityFieldInfo> infolist = new ArrayList<>();
        for (Field field : clazz.getSuperclass().getDeclaredFields()) {
            if (field.getName().equals("serialVersionUID")) {
                continue;
            }
        }
        // Only fields declared directly on the entity class that carry @Column become columns;
        // inherited fields are not read here.
        for (Field field : clazz.getDeclaredFields()) {
            String fieldName = field.getName();
            if (fieldName.equals("serialVersionUID")) {
                continue;
            }
            javax.persistence.Column column = field.getAnnotation(javax.persistence.Column.class);
            if (column != null) {
                field.setAccessible(true);
                EntityFieldInfo fieldInfo = new EntityFieldInfo();

                SetuDescription setuDescription = field.getAnnotation(SetuDescription.class);
                if (setuDescription != null) {
                    fieldInfo.description = setuDescription.describe();
                }

                fieldInfo.field = field;
                // byte[] fields are flagged whatever their column definition says.
                if (byte[].class.isAssignableFrom(field.getType())) {
                    fieldInfo.isTrasferByte = true;
                }
                fieldInfo.nullable = column.nullable();
                fieldInfo.length = column.length();
                fieldInfo.columnName = column.name();
                fieldInfo.type = column.columnDefinition();
                // The lower-cased columnDefinition is matched by prefix in this order, and the
                // first match wins: integer counts as int, datetime as date, number(10,2) as a
                // float type, and long excludes longtext. An empty definition, the JPA default,
                // matches nothing and throws IllegalAccessError, so every mapped field needs an
                // explicit, recognised columnDefinition.
                String type = fieldInfo.type.toLowerCase();
                if (StringUtils.startsWith(type, "int")) {
                    // checkForNull marks the columns whose values entityFieldExecutor and
                    // entityFieldInfoExecutor turn into a real null when CommonUtil.isNull reports
                    // them null; text, character, enum and blob types are not marked.
                    fieldInfo.checkForNull = true;
                    fieldInfo.isNumberType = true;
                } else if (StringUtils.startsWith(type, "bigint")) {
                    fieldInfo.checkForNull = true;
                    fieldInfo.isNumberType = true;
                } else if (StringUtils.startsWith(type, "tinyint")) {
                    fieldInfo.checkForNull = true;
                    fieldInfo.isNumberType = true;
                } else if (StringUtils.startsWith(type, "smallint")) {
                    fieldInfo.checkForNull = true;
                    fieldInfo.isNumberType = true;
                } else if (StringUtils.startsWith(type, "double")) {
                    fieldInfo.checkForNull = true;
                    fieldInfo.isFloatType = true;
                } else if (StringUtils.startsWith(type, "float")) {
                    fieldInfo.checkForNull = true;
                    fieldInfo.isFloatType = true;
                } else if (StringUtils.startsWith(type, "long") && !StringUtils.startsWith(type, "longtext")) {
                    fieldInfo.checkForNull = true;
                    fieldInfo.isNumberType = true;
                } else if (StringUtils.startsWith(type, "varchar")) {
                    fieldInfo.checkForNull = false;
                } else if (StringUtils.startsWith(type, "char")) {
                    fieldInfo.checkForNull = false;
                } else if (StringUtils.startsWith(type, "text")) {
                    fieldInfo.checkForNull = false;
                    fieldInfo.isClobType = true;
                } else if (StringUtils.startsWith(type, "longtext")) {
                    fieldInfo.checkForNull = false;
                    fieldInfo.isClobType = true;
                } else if (StringUtils.startsWith(type, "mediumtext")) {
                    fieldInfo.checkForNull = false;
                    fieldInfo.isClobType = true;
                } else if (StringUtils.startsWith(type, "date")) {
                    fieldInfo.checkForNull = true;
                    fieldInfo.isDateType = true;
                } else if (StringUtils.startsWith(type, "datetime")) {
                    fieldInfo.checkForNull = true;
                    fieldInfo.isDateType = true;
                } else if (StringUtils.startsWith(type, "timestamp")) {
                    fieldInfo.checkForNull = true;
                    fieldInfo.isDateType = true;
                } else if (StringUtils.startsWith(type, "bit")) {
                    fieldInfo.checkForNull = true;
                    fieldInfo.isBit = true;
                } else if (StringUtils.startsWith(type, "decimal")) {
                    fieldInfo.checkForNull = true;
                    fieldInfo.isFloatType = true;
                } else if (StringUtils.startsWith(type, "clob")) {
                    fieldInfo.checkForNull = false;
                    fieldInfo.isClobType = true;
                } else if (StringUtils.startsWith(type, "number")) {
                    fieldInfo.checkForNull = true;
                    fieldInfo.isFloatType = true;
                } else if (StringUtils.startsWith(type, "blob")) {
                    fieldInfo.checkForNull = false;
                    fieldInfo.isBlobType = true;
                } else if (StringUtils.startsWith(type, "json")) {
                    fieldInfo.checkForNull = false;
                    fieldInfo.isClobType = true;
                } else if (StringUtils.startsWith(type, "enum")) {
                    fieldInfo.checkForNull = false;
                } else {
                    throw new IllegalAccessError("==类型[" + type + "]解析尚不支持==");
                }

                fieldInfo.fieldName = fieldName;
                // Each column can be found by exact column name in columnMap, by field name in
                // fieldMap, and in fieldResolvMap by both names in their own and upper-case forms.
                // A second field with the same column name replaces the first in the maps, while
                // columnList keeps both in declaration order.
                entityInfo.columnMap.put(fieldInfo.columnName, fieldInfo);
                entityInfo.fieldMap.put(fieldName, fieldInfo);

                entityInfo.fieldResolvMap.put(fieldInfo.columnName, fieldInfo);
                entityInfo.fieldResolvMap.put(fieldInfo.columnName.toUpperCase(), fieldInfo);
                entityInfo.fieldResolvMap.put(fieldInfo.fieldName.toUpperCase(), fieldInfo);
                entityInfo.fieldResolvMap.put(fieldInfo.fieldName, fieldInfo);
                entityInfo.columnList.add(fieldInfo);
                // Lazy fields (Basic with FetchType.LAZY) stay out of the not-lazy lists but
                // remain in fields and dbColumns. Fields that EntitySysFieldBuilder calls system
                // fields stay out of the not-sys lists.
                Basic basic = field.getAnnotation(Basic.class);
                if (basic != null && basic.fetch() == FetchType.LAZY) {
                    entityInfo.hasLazyLoad = true;
                    fieldInfo.lazyload = true;
                } else {
                    if (!EntitySysFieldBuilder.getBuilder().isSysField(fieldInfo.fieldName)) {
                        // Every entry ends with " , ", which the trimming after the loop relies
                        // on.
                        fieldNotSysAndLazyBuilder.append(entityInfo.table.tableName).append(".").append(fieldInfo.columnName).append(" AS ").append(fieldInfo.fieldName).append(" , ");
                    }
                    fieldNotLazyBuilder.append(entityInfo.table.tableName).append(".").append(fieldInfo.columnName).append(" AS ").append(fieldInfo.fieldName).append(" , ");
                    dbFieldNotLazyBuilder.append(entityInfo.table.tableName).append(".").append(fieldInfo.columnName).append(" , ");
                }
                if (!EntitySysFieldBuilder.getBuilder().isSysField(fieldInfo.fieldName)) {
                    fieldNotSysBuilder.append(entityInfo.table.tableName).append(".").append(fieldInfo.columnName).append(" AS ").append(fieldInfo.fieldName).append(" , ");
                }
                dbColumnBuilder.append(entityInfo.table.tableName).append(".").append(fieldInfo.columnName).append(" , ");
                fieldBuilder.append(entityInfo.table.tableName).append(".").append(fieldInfo.columnName).append(" AS ").append(fieldInfo.fieldName).append(" , ");

                // Ids with GeneratedValue go to the front of the key lists and plain Ids to the
                // back. IDENTITY sets isIdentity, AUTO with generator UUIDGenerator sets isUUid,
                // and SEQUENCE needs a SequenceGenerator whose sequence name is stored; other
                // strategies only set the main column. With several generated Ids, the last one
                // processed sets mainColumnName.
                Id id = field.getAnnotation(Id.class);
                GeneratedValue generatedValue = field.getAnnotation(GeneratedValue.class);
                if (id != null) {
                    if (generatedValue != null) {
                        list.add(0, field);
                        infolist.add(0, fieldInfo);
                        if (generatedValue.strategy() == GenerationType.IDENTITY) {
                            entityInfo.key.isIdentity = true;
                        } else if (generatedValue.strategy() == GenerationType.AUTO && generatedValue.generator().equals("UUIDGenerator")) {
                            entityInfo.key.isUUid = true;
                        } else if (generatedValue.strategy() == GenerationType.SEQUENCE) {
                            SequenceGenerator sequenceGenerator = field.getAnnotation(SequenceGenerator.class);
                            if (sequenceGenerator == null) {
                                throw new EntityResolveException("请为 " + clazz.getName() + " 的 " + fieldInfo.fieldName + " 字段添加 SequenceGenerator 注解");
                            }
                            entityInfo.key.sequence = sequenceGenerator.sequenceName();
                        }
                        entityInfo.key.mainColumnName = fieldInfo.columnName;
                    } else {
                        list.add(field);
                        infolist.add(fieldInfo);
                    }
                }

            }

        }

        // Dropping the last two characters removes the final ", ". For table t with ID/id and
        // NAME/name, "t.ID AS id , t.NAME AS name , " becomes "t.ID AS id , t.NAME AS name ". An
        // empty builder makes setLength throw, so each of these six lists needs at least one
        // entry.
        fieldBuilder.setLength(fieldBuilder.length() - 2);
        entityInfo.fields = fieldBuilder.toString();
        dbColumnBuilder.setLength(dbColumnBuilder.length() - 2);
        entityInfo.dbColumns = dbColumnBuilder.toString();

        fieldNotLazyBuilder.setLength(fieldNotLazyBuilder.length() - 2);
        entityInfo.fieldNotLazy = fieldNotLazyBuilder.toString();

        fieldNotSysAndLazyBuilder.setLength(fieldNotSysAndLazyBuilder.length() - 2);
        entityInfo.fieldNotSysAndLazy = fieldNotSysAndLazyBuilder.toString();

        dbFieldNotLazyBuilder.setLength(dbFieldNotLazyBuilder.length() - 2);
        entityInfo.dbColumnNotLazy = dbFieldNotLazyBuilder.toString();

        fieldNotSysBuilder.setLength(fieldNotSysBuilder.length() - 2);
        entityInfo.fieldNotSys = fieldNotSysBuilder.toString();

        // Without a generated Id, the main column falls back to the first plain Id's column; an
        // entity with no @Id field fails here with ArrayIndexOutOfBoundsException.
        entityInfo.key.keyField = list.toArray(new Field[0]);
        entityInfo.key.keyFieldInfo = infolist.toArray(new EntityFieldInfo[0]);
        if (entityInfo.key.mainColumnName == null) {
            entityInfo.key.mainColumnName = entityInfo.key.keyField[0].getAnnotation(javax.persistence.Column.class).name();
        }

    }

    // 解除
    public static <T extends EntityBean<?, ?, ?>> void unInstallEntityInterface(Class<T> clazz) {
        // getEntityInterface first resolves the class if it was never resolved. The entity is then
        // removed from the table registry and from the entity, id-generator and
        // value-object-column caches; the shared resolver instances and voMaps stay as they are.
        EntityInfo entityInfo = getEntityInterface(clazz);
        Map<String, EntityInfo> tableEntityMap = dbTableEnittyMap.get(entityInfo.table.dbConnName);
        if (tableEntityMap != null) {
            tableEntityMap.remove(entityInfo.table.tableName);
        }
        entityMaps.remove(clazz);
        generateIdSQLs.remove(clazz);
        vo2entityColumns.remove(clazz);
    }

    public static synchronized <T extends BaseBean> EntityInfo initEntityInterface(Class<T> clazz) {
        // With all extra arguments null, the mapper and DTO classes come from the generic
        // arguments of the entity's superclass and the default class loading is used.
        return initEntityInterface(clazz, null, null, null);
    }

    // 初始化实体及对应的mapper
    public static synchronized <T extends BaseBean> EntityInfo initEntityInterface(Class<T> clazz, Class<EntityMapper> mapperClass, Class<BaseDto> dtoClass, EntityClassLoader classLoader) {
        // Builds and caches the full EntityInfo for clazz. The DTO and mapper classes default to
        // generic arguments 1 and 2 of the direct superclass: for Order extends EntityBean<X,
        // OrderDto, OrderMapper> they are OrderDto and OrderMapper, and an intermediate superclass
        // supplies its own arguments instead. The steps run in this order: base info, re-entry
        // guard, mapper method scan, class generation, loading, caching, then table registration,
        // which also runs on a cache hit.
        EntityInfo entityInfo = entityMaps.get(clazz);
        if (entityInfo == null) {
            Class<?> entityMockClass = null;
            // A class that is not an EntityBean is rejected before any shared state changes.
            if (!EntityBean.class.isAssignableFrom(clazz)) {
                throw new RuntimeException(clazz + " is not EntityBean");
            }
            entityInfo = new EntityInfo();
            entityInfo.targetClass = (Class<EntityBean<?, ?, ?>>) (Class) clazz;
            ResolvableType resolvableType = ResolvableType.forClass(clazz).getSuperType();
            if (mapperClass == null) {
                entityInfo.mapperClass = (Class<EntityMapper>) resolvableType.getGeneric(2).resolve();
            } else {
                entityInfo.mapperClass = mapperClass;
            }
            if (dtoClass == null) {
                entityInfo.dtoClass = (Class<BaseDto>) resolvableType.getGeneric(1).resolve();
            } else {
                entityInfo.dtoClass = dtoClass;
            }
            // Base info is built before the guard, so a nested call for a class under construction
            // still gets freshly filled table and column data.
            initEntityInterfaceBaseInfo(entityInfo);
            // Re-entry guard. The method is synchronized, so only the initializing thread can get
            // here again for the same class while it is being built. That nested call gets the
            // table and field data just filled in, but no mock class, and nothing is stored in
            // entityMaps. The marker is cleared when the build below succeeds or fails.
            if (initSynchronizedEntityInterfaceSet.contains(clazz)) {
                return entityInfo;
            }
            initSynchronizedEntityInterfaceSet.add(clazz);
            for (Field field : clazz.getSuperclass().getDeclaredFields()) {
                if (field.getName().equals("serialVersionUID")) {
                    continue;
                }
            }
            // Only methods declared on the mapper interface itself are scanned. Query, count and
            // update annotations are collected independently. Relation annotations are exclusive
            // in the order ManyToOne, OneToOne, OneToMany, ManyToMany, so a method carrying two of
            // them lands only in the first list.
            for (Method method : entityInfo.mapperClass.getDeclaredMethods()) {
                SetuSQLQuery sqlQuery = method.getAnnotation(SetuSQLQuery.class);
                if (sqlQuery != null) {
                    entityInfo.sqlQuerys.add(method);
                }
                SetuSQLCount SQLCount = method.getAnnotation(SetuSQLCount.class);
                if (SQLCount != null) {
                    entityInfo.sqlCounts.add(method);
                }
                SetuSQLUpdate sqlUpdate = method.getAnnotation(SetuSQLUpdate.class);
                if (sqlUpdate != null) {
                    entityInfo.sqlUpdates.add(method);
                }
                ManyToOne manyToOne = method.getAnnotation(ManyToOne.class);
                if (manyToOne != null) {
                    entityInfo.many2ones.add(method);
                } else {
                    OneToOne oneToOne = method.getAnnotation(OneToOne.class);
                    if (oneToOne != null) {
                        entityInfo.one2ones.add(method);
                    } else {
                        OneToMany oneToMany = method.getAnnotation(OneToMany.class);
                        if (oneToMany != null) {
                            entityInfo.one2manys.add(method);
                        } else {
                            ManyToMany manyToMany = method.getAnnotation(ManyToMany.class);
                            if (manyToMany != null) {
                                entityInfo.many2manys.add(method);
                            }
                        }
                    }
                }
            }

            try {
                CtClass ctClass = null;

                // Each build uses a new pool seeded with the application class path and every path
                // ClassHelper collects under it, so CtClass objects are not shared between builds.
                ClassPool pool = new ClassPool(true);
                try {
                    pool.insertClassPath(FileHelper.getClassPath());
                    List<String> list = new ArrayList<>();
                    ClassHelper.getClassPath(new File(FileHelper.getClassPath()), list);
                    for (String path : list) {
                        pool.appendClassPath(path);
                    }
                } catch (javassist.NotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    ctClass = pool.get(clazz.getName());
                } catch (Exception e) {
                    // 找不到时改用实体类自身所在的类路径
                    ClassClassPath classPath = new ClassClassPath(clazz);
                    pool.appendClassPath(classPath);
                    // If this second lookup fails as well, the exception reaches the outer catch
                    // and the build is abandoned.
                    ctClass = pool.get(clazz.getName());
                }
                CtClass ctMapplerClass = pool.get(entityInfo.mapperClass.getName());
                // Example: entity app.model.Order gives the generated class name
                // setu.app.model.Order$$Setu.
                String newClassName = "setu." + clazz.getName() + "$$Setu";
                CtClass newClass = null;

                try {
                    // A class already on the pool's path, such as one written by an earlier run,
                    // is reused. Generation happens only when the lookup fails or
                    // SetuSystemUtil.devModel is on.
                    newClass = pool.get(newClassName);
                } catch (javassist.NotFoundException e) {
                }
                if (newClass == null || SetuSystemUtil.devModel) {
                    // The generated class is public, implements the mapper interface and has the
                    // public fields self (of the entity type) and lockEffect, which bind and
                    // bindLock set by name through reflection. Relation methods are added first,
                    // then entity SQL is generated, then query, count and update methods, each
                    // only when the mapper declared such methods.
                    newClass = pool.makeClass(newClassName);
                    newClass.setInterfaces(new CtClass[]{ctMapplerClass});
                    newClass.setModifiers(Modifier.PUBLIC);
                    CtField newCtField = new CtField(ctClass, "self", newClass);
                    newCtField.setModifiers(Modifier.PUBLIC);
                    newClass.addField(newCtField);
                    CtField lockCtField = new CtField(CtClass.booleanType, "lockEffect", newClass);
                    lockCtField.setModifiers(Modifier.PUBLIC);
                    newClass.addField(lockCtField);
                    EntityMappedResolve.buildMany2OneMethod(ctMapplerClass, newClass, entityInfo);
                    EntityMappedResolve.buildOne2ManyMethod(ctMapplerClass, newClass, entityInfo);
                    EntityMappedResolve.buildOne2OneMethod(ctMapplerClass, newClass, entityInfo);
                    EntityMappedResolve.buildMany2ManyMethod(ctMapplerClass, newClass, entityInfo);

                    EntitySqlFileResolve.generateEntitySql(entityInfo);
                    if (entityInfo.sqlQuerys.size() > 0) {
                        EntitySqlFileResolve.buildSqlFileSelectMethod(ctMapplerClass, newClass, entityInfo);
                    }
                    if (entityInfo.sqlCounts.size() > 0) {
                        EntitySqlFileResolve.buildSqlFileCountMethod(ctMapplerClass, newClass, entityInfo);
                    }
                    if (entityInfo.sqlUpdates.size() > 0) {
                        EntitySqlFileResolve.buildSqlFileUpdateMethod(ctMapplerClass, newClass, entityInfo);
                    }
                    try {
                        // The class file is written under the class path directory. For a path
                        // containing .jar!, only the part before it is kept and its first 10
                        // characters are dropped, and the directory is created if needed. Write
                        // failures are printed and do not stop loading.
                        String file = FileHelper.getClassPath();
                        if (file.contains(".jar!")) {
                            file = file.split(".jar!")[0];
                            file = file.substring(10);
                        }
                        File dirFile = new File(file);
                        if (!dirFile.exists()) {
                            dirFile.mkdirs();
                        }
                        newClass.writeFile(dirFile.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Without an EntityClassLoader, Javassist's toClass() is tried first and the
                // entity's own loader is used on failure. With one, the bytecode is registered
                // under the class name and loaded through it, and any failure becomes
                // RuntimeException.
                if (classLoader == null) {
                    try {
                        entityMockClass = newClass.toClass();
                    } catch (Exception e) {
                        entityMockClass = newClass.toClass(clazz.getClassLoader());
                    }
                } else {
                    try {
                        String name = newClass.getName();
                        classLoader.addClassByte(name, newClass.toBytecode());
                        entityMockClass = classLoader.loadClass(name);
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new RuntimeException(clazz + "  " + e.getMessage());
                    }
                }
            } catch (Exception e) {
                // Any failure in generation or loading clears the in-progress marker, so a later
                // call can try again, then rethrows with the class and message; the wrapped cause
                // is e.getCause(), not e itself.
                e.printStackTrace();
                initSynchronizedEntityInterfaceSet.remove(clazz);
                throw new RuntimeException(clazz + "  " + e.getMessage(), e.getCause());
            }
            // Only a finished build reaches entityMaps, after the in-progress marker is cleared.
            entityInfo.entityMockClass = entityMockClass;
            initSynchronizedEntityInterfaceSet.remove(clazz);
            entityMaps.put(clazz, entityInfo);
        }
        // Registration also runs on cache hits, so each call refreshes the entry; when two
        // entities map to the same connection and table, only the last one resolved stays
        // registered.
        Map<String, EntityInfo> tableEntityMap = dbTableEnittyMap.get(entityInfo.table.dbConnName);
        if (tableEntityMap == null) {
            tableEntityMap = Collections.synchronizedMap(new HashMap<>());
            dbTableEnittyMap.put(entityInfo.table.dbConnName, tableEntityMap);
        }
        tableEntityMap.put(entityInfo.table.tableName, entityInfo);

        logger.debug("EntityResolve  {}   {}   {}", entityInfo.table.tableName, entityInfo.targetClass.getName(), entityInfo.entityMockClass.getName());
        return entityInfo;
    }

    /**
     * Creates a new instance of the entity registered for the connection and table, where the
     * table name includes any schema prefix. An unknown connection or table, or a class without an
     * accessible no-argument constructor, ends in EntityResolveException.
     */
    public static EntityBean<?, ?, ?> getEntityByDbConnAndTableName(String dbConn, String TableName) {
        try {
            return dbTableEnittyMap.get(dbConn).get(TableName).targetClass.newInstance();
        } catch (Exception e) {
            throw new EntityResolveException(dbConn + "  " + TableName + "   未找到");
        }

    }

    /**
     * An unknown connection makes get return null, and the NullPointerException that follows
     * becomes EntityResolveException; an unknown table on a known connection simply returns null.
     */
    public static EntityInfo getEntityInterfaceByDbConnAndTableName(String dbConn, String TableName) {
        try {
            return dbTableEnittyMap.get(dbConn).get(TableName);
        } catch (Exception e) {
            throw new EntityResolveException(dbConn + "  " + TableName + "   未找到");
        }
    }

    /**
     * Sets only the first key field; a value of the wrong type or any other reflection failure
     * becomes EntityResolveException.
     */
    public static <T extends BaseBean> void setPrimaryKeyValue(T bean, Object value) {
        try {
            Field field = getKeyField(bean).keyField[0];
            field.set(bean, value);
        } catch (Exception e) {
            throw new EntityResolveException("注入主键值失败");
        }
    }

    public static <T extends EntityBean<?, ?, ?>> String generateIdForInsert(T entityBean, GenerateIdSQL.IdentityCallBack identityCallBack) {
        // With no connection given, sequence values are read through the executor for the entity's
        // dialect.
        return generateIdForInsert(entityBean, identityCallBack, null);
    }

    /**
     * Fills the entity's key before an insert and returns it. The per-class template takes type 1
     * for IDENTITY, 4 for UUID, 3 for a named sequence and 2 otherwise (max plus one), and the
     * callback receives a copy of that template. For types 2 to 4 the key field is set to a String
     * before the callback, so it must accept one. For type 1 the value is taken from the callback
     * afterwards.
     */
    @SuppressWarnings("unchecked")
    public static <T extends EntityBean<?, ?, ?>> String generateIdForInsert(T entityBean, GenerateIdSQL.IdentityCallBack identityCallBack, Connection conn) {
        Class<T> clazz = (Class<T>) entityBean.getClass();
        // Read before the entity is resolved; when there is no cached template, one is built below
        // and cached for later inserts of the class.
        GenerateIdSQL generateIdSQL = generateIdSQLs.get(clazz);
        EntityInfo entityInfo = entityMaps.get(clazz);
        if (entityInfo == null) {
            entityInfo = initEntityInterface(clazz);
        }
        EntityKeyInfo key = entityInfo.key;
        if (generateIdSQL == null) {
            if (key.isIdentity) {
                generateIdSQL = new GenerateIdSQL(1, entityInfo);
            } else if (key.isUUid) {
                generateIdSQL = new GenerateIdSQL(4, entityInfo);
            } else {
                if (!CommonUtil.isNull(key.sequence)) {
                    DbDialect dbDialect = entityInfo.table.dialect;
                    if (dbDialect != DbDialect.OrcleDialect) {
                        // Oracle reads NEXTVAL, the other dialects the standard NEXT VALUE FOR (Derby
                        // from its one-row table). The statement built on first use is cached per
                        // class in generateIdSQLs.
                        generateIdSQL = new GenerateIdSQL(3, entityInfo, 3, "SELECT NEXT VALUE FOR " + key.sequence + " NEXTVALUE " + (dbDialect == DbDialect.DerbyDialect ? "FROM SYSIBM.SYSDUMMY1" : ""), null, clazz);
                    } else {
                        // Example: sequence SEQ_ORDER gives SELECT SEQ_ORDER.NEXTVAL NEXTVALUE
                        // FROM DUAL.
                        generateIdSQL = new GenerateIdSQL(3, entityInfo, 3, "SELECT " + key.sequence + ".NEXTVAL NEXTVALUE FROM DUAL", null, clazz);
                    }
                } else {
                    DbDialect dbDialect = entityInfo.table.dialect;
                    // SQL Server wraps MAX in ISNULL and Oracle in NVL; the statement is only
                    // stored here, not run. Example: key ID on table orders gives SELECT
                    // (ISNULL(MAX(ID),0 )+ 1) AS NEXTVALUE FROM orders WHERE 1=1.
                    if (dbDialect == DbDialect.SqlServerDialect) {
                        generateIdSQL = new GenerateIdSQL(2, entityInfo, "SELECT (ISNULL(MAX(" + key.mainColumnName + "),0 )+ 1) AS NEXTVALUE FROM " + entityInfo.table.tableName + " WHERE 1=1  ");
                    } else if (dbDialect == DbDialect.OrcleDialect) {
                        generateIdSQL = new GenerateIdSQL(2, entityInfo, "SELECT (NVL(MAX(" + key.mainColumnName + "),0 )+ 1) AS NEXTVALUE FROM " + entityInfo.table.tableName + " WHERE 1=1  ");
                    } else {
                        // Other dialects use IFNULL, Derby (which has none) COALESCE. An empty
                        // table yields 0 + 1 = 1.
                        generateIdSQL = new GenerateIdSQL(2, entityInfo, "SELECT (" + (dbDialect == DbDialect.DerbyDialect ? "COALESCE" : "IFNULL") + "(MAX(" + key.mainColumnName + "),0 )+ 1) AS NEXTVALUE FROM " + entityInfo.table.tableName + " WHERE 1=1  ");
                    }
                }
            }
            generateIdSQLs.put(clazz, generateIdSQL);
        }
        // Each insert writes its key into its own copy, not into the one shared by the class.
        generateIdSQL = new GenerateIdSQL(generateIdSQL);

        String id = null;
        if (generateIdSQL.generateType != 1) {
            if (generateIdSQL.generateType == 2) {
                // For type 2 the key is first set to a fixed marker prefix followed by sqlStr,
                // while the template itself still carries sqlStr for the callback.
                id = "FIELD->DEAL" + generateIdSQL.sqlStr;
            } else if (generateIdSQL.generateType == 3) {
                if (conn != null) {
                    // The NEXTVALUE column of the sequence query is cast to String. A given
                    // connection is used directly; otherwise the query goes through the entity's
                    // dialect executor.
                    id = (String) SetuJdbcTemplateUtil.executeQueryDbColumnRecord(generateIdSQL.sql, conn).get("NEXTVALUE");
                } else {
                    id = (String) getSQLExecutor(clazz).executeQueryDbColumnRecord(generateIdSQL.sql).get("NEXTVALUE");
                }
                generateIdSQL.generateValue = id;
            } else if (generateIdSQL.generateType == 4) {
                // Hyphens are stripped, so 123e4567-e89b-12d3-a456-426614174000 becomes the
                // 32-character 123e4567e89b12d3a456426614174000.
                id = UUID.randomUUID().toString().replaceAll("-|_", "");
                generateIdSQL.generateValue = id;
            }
            Field field = generateIdSQL.entityInfo.key.keyField[0];
            try {
                field.set(entityBean, id);
            } catch (IllegalArgumentException | IllegalAccessException e) {
                throw new RuntimeException("设置主键查询语句失败");
            }

            // The key is already set on the entity here, so anything the callback reads from the
            // entity sees it.
            identityCallBack.callBack(generateIdSQL);
            // For type 2 the marker is cleared and the real key is read back. queryListBySelf is
            // sorted by the key column descending, called with 0 and 1, and selects only the key
            // column; that row's key is stored in the template, the entity and the return value.
            if (generateIdSQL.generateType == 2) {
                try {
                    field.set(entityBean, null);
                    generateIdSQL.generateValue = (String) field.get(entityBean.queryListBySelf(key.mainColumnName + " DESC", 0, 1, new Column(key.mainColumnName)).get(0));
                    id = generateIdSQL.generateValue;
                    field.set(entityBean, generateIdSQL.generateValue);
                } catch (IllegalArgumentException | IllegalAccessException e) {
                    throw new RuntimeException("获取主键值失败！");
                }
            }
        } else {
            // IDENTITY keys are known only after the callback; whatever it leaves in generateValue
            // is copied into the key field and returned.
            identityCallBack.callBack(generateIdSQL);
            id = generateIdSQL.generateValue;
            Field field = generateIdSQL.entityInfo.key.keyField[0];
            try {
                field.set(entityBean, id);
            } catch (IllegalArgumentException | IllegalAccessException e) {
                throw new RuntimeException("设置主键值失败！");
            }
        }
        return id;
    }

    /**
     * Passes each mapped column to the executor in columnList order, as its column name and value.
     * A column name that BeanUtil.equalsBuilder matches with DESC is wrapped in square brackets.
     * Values of checkForNull columns that CommonUtil.isNull reports as null become real nulls. Any
     * exception is printed and ends the loop at that column without reaching the caller.
     */
    public static <T extends EntityBean<?, ?, ?>> void entityFieldExecutor(T obj, EntityFieldExecutor entityFieldExecutor) {
        try {
            Class<T> clazz = (Class<T>) obj.getClass();
            EntityInfo entityInfo = entityMaps.get(clazz);
            if (entityInfo == null) {
                entityInfo = initEntityInterface(clazz);
            }

            for (EntityFieldInfo entityFieldInfo : entityInfo.columnList) {
                Object resultobj = entityFieldInfo.field.get(obj);
                String fieldName = entityFieldInfo.columnName;
                if (BeanUtil.equalsBuilder(fieldName, "DESC")) {
                    fieldName = "[" + fieldName + "]";
                }

                if (entityFieldInfo.checkForNull) {
                    if (CommonUtil.isNull(resultobj)) {
                        resultobj = null;
                    }
                }
                entityFieldExecutor.execute(fieldName, resultobj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same traversal as entityFieldExecutor, with the column's EntityFieldInfo passed along with
     * the adjusted name and value.
     */
    public static <T extends EntityBean<?, ?, ?>> void entityFieldInfoExecutor(T obj, EntityFieldInfoExecutor entityFieldInfoExecutor) {
        try {
            Class<T> clazz = (Class<T>) obj.getClass();
            EntityInfo entityInfo = entityMaps.get(clazz);
            if (entityInfo == null) {
                entityInfo = initEntityInterface(clazz);
            }

            for (EntityFieldInfo entityFieldInfo : entityInfo.columnList) {
                Object resultobj = entityFieldInfo.field.get(obj);
                String fieldName = entityFieldInfo.columnName;
                if (BeanUtil.equalsBuilder(fieldName, "DESC")) {
                    fieldName = "[" + fieldName + "]";
                }

                if (entityFieldInfo.checkForNull) {
                    if (CommonUtil.isNull(resultobj)) {
                        resultobj = null;
                    }
                }
                entityFieldInfoExecutor.execute(entityFieldInfo, fieldName, resultobj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the builder fill obj column by column from paraMap, in columnList order, and returns
     * the same instance; exceptions from the builder are not caught.
     */
    public static <T extends EntityBean<?, ?, ?>> T entityFieldBuilder(T obj, Map<String, ?> paraMap, EntityFieldBuilder entityFieldBuilder) throws IllegalArgumentException, IllegalAccessException {
        Class<T> clazz = (Class<T>) obj.getClass();
        EntityInfo entityInfo = entityMaps.get(clazz);
        if (entityInfo == null) {
            entityInfo = initEntityInterface(clazz);
        }
        for (EntityFieldInfo entityFieldInfo : entityInfo.columnList) {
            entityFieldBuilder.build(obj, paraMap, entityFieldInfo);
        }
        return obj;
    }

    /**
     * fieldName is matched against exact column names in columnMap, not Java field names; unknown
     * names are ignored and failures are only printed.
     */
    public static <T extends EntityBean<?, ?, ?>> void entityFieldBuilder(T obj, String fieldName, Object value) {
        try {
            Class<T> clazz = (Class<T>) obj.getClass();
            EntityInfo entityInfo = entityMaps.get(clazz);
            if (entityInfo == null) {
                entityInfo = initEntityInterface(clazz);
            }
            EntityFieldInfo entityFieldInfo = entityInfo.columnMap.get(fieldName);
            if (entityFieldInfo != null) {
                entityFieldInfo.field.set(obj, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a mapper proxy for one entity instance. On a cache miss the in-progress marker is
     * first cleared under the class monitor, so the following initEntityInterface runs a full
     * build rather than returning through its re-entry guard. A new mock instance gets self set to
     * the entity and lockEffect set to false, and EntityMapperCglibInterceptor wraps it.
     */
    @SuppressWarnings("unchecked")
    public static <T extends BaseBean, V extends BaseBean, M extends EntityMapper> M bind(EntityBean<T, V, M> entity) {
        Class<? extends EntityBean> clazz = entity.getClass();

        EntityInfo entityInfo = entityMaps.get(clazz);
        if (entityInfo == null) {
            synchronized (EntityResolve.class) {
                initSynchronizedEntityInterfaceSet.remove(clazz);
            }
            entityInfo = initEntityInterface(clazz);
        }
        Object object = null;
        try {
            object = entityInfo.entityMockClass.newInstance();
            Field self = object.getClass().getField("self");
            self.setAccessible(true);
            self.set(object, entity);

            Field lockEffectField = object.getClass().getField("lockEffect");
            lockEffectField.setAccessible(true);
            lockEffectField.set(object, false);

        } catch (Exception e) {
            e.printStackTrace();
            // Before the failure is rethrown, the printout compares the class loaders of the
            // entity and the mock instance.
            if (object != null) {
                System.out.println("ClassLoader 是否相同：" + (entity.getClass().getClassLoader() == object.getClass().getClassLoader()));
            }
            throw new EntityResolveException(clazz + " mapper 创建失败");
        }
        return (M) EntityMapperCglibInterceptor.getInstance(object, entity);
    }

    /**
     * Same as bind, but lockEffect comes from the caller and the in-progress marker is not
     * cleared.
     */
    @SuppressWarnings("unchecked")
    public static <T extends BaseBean, V extends BaseBean, M extends EntityMapper> M bindLock(EntityBean<T, V, M> entity, boolean lockEffect) {
        Class<? extends EntityBean> clazz = entity.getClass();
        EntityInfo entityInfo = entityMaps.get(clazz);
        if (entityInfo == null) {
            entityInfo = initEntityInterface(clazz);
        }
        Object object = null;
        try {
            object = entityInfo.entityMockClass.newInstance();
            Field self = object.getClass().getField("self");
            self.set(object, entity);
            Field lockEffectField = object.getClass().getField("lockEffect");
            lockEffectField.set(object, lockEffect);
        } catch (Exception e) {
            e.printStackTrace();
            throw new EntityResolveException(clazz + " mapper 创建失败");
        }
        return (M) EntityMapperCglibInterceptor.getInstance(object, entity);
    }

    /**
     * Reflective handle to EntityBean's dto field, looked up once when the class is initialised;
     * if the lookup fails it stays null.
     */
    private static Field dtoField;

    static {
        try {
            dtoField = EntityBean.class.getDeclaredField("dto");
            dtoField.setAccessible(true);
        } catch (NoSuchFieldException | SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the DTO the entity already holds, or a new instance of the resolved DTO class whose
     * BaseDto po field points at the entity. The new DTO is not stored back into the entity's dto
     * field. Reflection errors are printed and the value reached so far is returned, which is null
     * unless the instance was already created.
     */
    public static <V extends BaseBean, T extends BaseBean, M extends EntityMapper> V transfer(EntityBean<T, V, M> entity) {
        V dto = null;
        try {
            dto = (V) dtoField.get(entity);
            if (dto == null) {
                dto = (V) getEntityInterface(entity).dtoClass.newInstance();
                Field field = BaseDto.class.getDeclaredField("po");
                field.setAccessible(true);
                field.set(dto, entity);
            }
        } catch (IllegalArgumentException | IllegalAccessException | InstantiationException | NoSuchFieldException | SecurityException e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * Two entities share a connection when their resolved connection names have equal declaration
     * strings in DynamicDataSource, so two names declared the same way also count as the same. A
     * non-default resolver receives the bean itself here, rather than the thread's entityTarget.
     */
    public static boolean compareEntityDbConn(EntityBean<?, ?, ?> bean1, EntityBean<?, ?, ?> bean2) {
        EntityInfo entityInfo1 = EntityResolve.getEntityInterface(bean1);
        EntityInfo entityInfo2 = EntityResolve.getEntityInterface(bean2);
        String dbConn1 = entityInfo1.table.dbConnName;
        String dbConn2 = entityInfo2.table.dbConnName;

        if (entityInfo1.table.dbConnResolveClass != null && entityInfo1.table.dbConnResolveClass != BaseDbConnResolve.class) {
            EntityDbConnResolve dbConnResolve = EntityResolve.dbConnResolves.get(entityInfo1.table.dbConnResolveClass);
            dbConn1 = dbConnResolve.getDbConnName(dbConn1, bean1);
        }
        if (entityInfo2.table.dbConnResolveClass != null && entityInfo2.table.dbConnResolveClass != BaseDbConnResolve.class) {
            EntityDbConnResolve dbConnResolve = EntityResolve.dbConnResolves.get(entityInfo2.table.dbConnResolveClass);
            dbConn2 = dbConnResolve.getDbConnName(dbConn2, bean2);
        }

        if (DynamicDataSource.getDbConnDeclareStr(dbConn1).equals(DynamicDataSource.getDbConnDeclareStr(dbConn2))) {
            return true;
        }
        return false;
    }

    /**
     * Runs check(EntityInfo) for every registered table on every connection, printing each result
     * and returning all of them concatenated.
     */
    public static String checkAll() {
        StringBuilder builder = new StringBuilder();
        for (String key : dbTableEnittyMap.keySet()) {
            for (String tableName : dbTableEnittyMap.get(key).keySet()) {
                String value = EntityResolve.check(dbTableEnittyMap.get(key).get(tableName));
                System.out.println(tableName + ":\n");
                System.out.println(value);
                builder.append(value);
            }
        }

        return builder.toString();
    }

    /**
     * The break ends only the inner loop, so a table name registered under several connections is
     * checked once for each of them.
     */
    public static String check(String tableName) {
        StringBuilder builder = new StringBuilder();
        for (String key : dbTableEnittyMap.keySet()) {
            for (String tableNameTemp : dbTableEnittyMap.get(key).keySet()) {
                if (tableNameTemp.equals(tableName)) {
                    String value = EntityResolve.check(dbTableEnittyMap.get(key).get(tableName));
                    System.out.println(tableName + ":\n");
                    System.out.println(value);
                    builder.append(value);
                    break;
                }
            }
        }

        return builder.toString();
    }

    /**
     * Puts a DataSourceInfo with the entity's static connection, and no dialect, into the
     * thread-local before taking a connection from the dataSource bean; the thread-local stays set
     * afterwards. The connection is closed by try-with-resources, and a SQLException's message is
     * returned as the result.
     */
    public static String check(EntityInfo entityInfo) {

        DataSourceInfo dataSourceInfo = new DataSourceInfo();
        dataSourceInfo.entityClazz = entityInfo.targetClass;
        dataSourceInfo.dbConnName = entityInfo.table.dbConnName;
        dataSourceInfo.tableInfo = entityInfo.table;
        OrmThreadLocalHandler.dataSourceInfo.set(dataSourceInfo);
        try {
            try (Connection conn = ((DataSource) SetuApplicationUtil.getBean("dataSource")).getConnection()) {
                String info = EntityResolve.check(entityInfo.targetClass, conn);
                return info;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return e.getMessage();
        }

    }

    /**
     * Builds ALTER TABLE text that would bring the table in line with the entity. Each table
     * column with no mapping gets a DROP, and a mapped column gets a MODIFY where length, type or
     * nullability differ. Each mapped column the table lacks gets an ADD. Names and types are
     * compared exactly, case included.
     */
    public static <T extends EntityBean<?, ?, ?>> String check(Class<T> clazz, Connection conn) throws SQLException {
        StringBuilder builder = new StringBuilder();
        EntityInfo entityInfo = EntityResolve.getEntityInterface(clazz);
        EntityTableInfo tableInfo = entityInfo.table;
        TableColumnInfo tableColumnInfo = new TableColumnInfo();
        tableColumnInfo.isCamelCase = true;
        tableColumnInfo.dbName = tableInfo.dbName;
        tableColumnInfo.sequenceName = entityInfo.key.sequence;
        tableColumnInfo.tableName = tableInfo.tableName;
        tableColumnInfo.dbDialect = tableInfo.dialect;
        TableColumnUtil.getColumnName(tableColumnInfo, conn);
        Iterator<TableColumn> iterator = tableColumnInfo.columns.iterator();
        while (iterator.hasNext()) {
            TableColumn column = iterator.next();
            EntityFieldInfo entityFieldInfo = entityInfo.columnMap.get(column.name);
            if (entityFieldInfo == null) {
                builder.append("\nALTER TABLE  ").append(tableColumnInfo.tableName).append(" DROP(\"").append(column.name).append("\");\n\n");
            } else {
                // The table side counts as not nullable when the column reports a null flag, "0"
                // or "N", and as nullable for any other value.
                if (entityFieldInfo.length != column.length || (!entityFieldInfo.type.equals(column.type)) || entityFieldInfo.nullable != (column.getNullAble() == null || column.getNullAble().equals("0") || column.getNullAble().equals("N") ? false : true)) {
                    builder.append("\tALTER TABLE \"").append(tableColumnInfo.tableName).append("\"\n");

                    // Type suffixes depend on upper-case substrings: a definition containing CHAR
                    // gets "(length BYTE)", numeric and TIMESTAMP types get "(length)", and
                    // anything else, lower-case definitions such as varchar(64) included, gets
                    // none. Example: VARCHAR2 with length 64, not nullable, yields MODIFY ( "NAME"
                    // VARCHAR2(64 BYTE) NOT NULL );.
                    if (entityFieldInfo.type.contains("CHAR")) {
                        builder.append("\tMODIFY ( ").append("\"").append(entityFieldInfo.columnName).append("\" ").append(entityFieldInfo.type).append("(").append(entityFieldInfo.length).append(" BYTE)");
                    } else if (entityFieldInfo.type.contains("NUMBER") || entityFieldInfo.type.contains("TIMESTAMP") || entityFieldInfo.type.contains("NUMERIC") || entityFieldInfo.type.contains("FLOAT") || entityFieldInfo.type.contains("DECIMAL")) {
                        builder.append("\tMODIFY ( ").append("\"").append(entityFieldInfo.columnName).append("\" ").append(entityFieldInfo.type).append("(").append(entityFieldInfo.length).append(")");
                    } else {
                        builder.append("\tMODIFY ( ").append("\"").append(entityFieldInfo.columnName).append("\" ").append(entityFieldInfo.type);
                    }

                    if (!entityFieldInfo.nullable) {
                        builder.append(" NOT NULL );\n\n");
                    } else {
                        builder.append(" NULL);\n\n");
                    }
                }
            }

        }

        // Each mapped column name is searched for linearly among the table's columns; one that is
        // not found produces an ADD statement with the same type formatting as MODIFY.
        for (String key : entityInfo.columnMap.keySet()) {
            iterator = tableColumnInfo.columns.iterator();
            boolean has = false;
            while (iterator.hasNext()) {
                TableColumn column = iterator.next();
                if (column.name.equals(key)) {
                    has = true;
                    break;
                }
            }
            if (!has) {
                EntityFieldInfo entityFieldInfo = entityInfo.columnMap.get(key);
                builder.append("\tALTER TABLE \"").append(tableColumnInfo.tableName).append("\"\n");
                if (entityFieldInfo.type.contains("CHAR")) {
                    builder.append("\tADD ( ").append("\"").append(entityFieldInfo.columnName).append("\" ").append(entityFieldInfo.type).append("(").append(entityFieldInfo.length).append(" BYTE)");
                } else if (entityFieldInfo.type.contains("NUMBER") || entityFieldInfo.type.contains("TIMESTAMP") || entityFieldInfo.type.contains("NUMERIC") || entityFieldInfo.type.contains("FLOAT") || entityFieldInfo.type.contains("DECIMAL")) {
                    builder.append("\tADD ( ").append("\"").append(entityFieldInfo.columnName).append("\" ").append(entityFieldInfo.type).append("(").append(entityFieldInfo.length).append(")");
                } else {
                    builder.append("\tADD ( ").append("\"").append(entityFieldInfo.columnName).append("\" ").append(entityFieldInfo.type);
                }
                if (!entityFieldInfo.nullable) {
                    builder.append(" NOT NULL );\n\n");
                } else {
                    builder.append(" NULL);\n\n");
                }
            }
        }

        return builder.toString();
    }
}
