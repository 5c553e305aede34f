package org.elmelin.framework.extension.sqlexecutor.support;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;

import org.elmelin.framework.exception.JdbcDataErrorException;
import org.elmelin.framework.exception.OrmSetuErrorCode;
import org.elmelin.framework.extension.sqlexecutor.SetuSqlExecutor;
import org.elmelin.framework.jdbc.core.SQL;
import org.elmelin.framework.jdbc.template.SetuJdbcTemplate;

/**
 * Keeps no fields. Every method picks a template with SetuJdbcTemplate.getJdbcTemple from that
 * call's own arguments and hands the work to it, so the template can differ from call to call.
 */
public class SqlExecutor implements SetuSqlExecutor {
    @Override
    public List<?> executeQueryForList(SQL sql) {
        return SetuJdbcTemplate.getJdbcTemple(sql).queryList(sql);
    }

    @Override
    public List<Map<String, Object>> executeQueryDbColumnList(SQL sql) {
        return SetuJdbcTemplate.getJdbcTemple(sql).queryDbColumnList(sql);
    }

    @Override
    public List<Map<String, Object>> executeQueryEntityFieldList(SQL sql) {
        return SetuJdbcTemplate.getJdbcTemple(sql).queryEntityFieldList(sql);
    }

    /**
     * @param sql         sql bean
     * @param clazz returning Type
     * return List<clazz>
     */
    @Override
    public <T> List<T> executeQueryForList(SQL sql, Class<T> clazz) {
        return SetuJdbcTemplate.getJdbcTemple(sql).queryList(sql, clazz);
    }

    @Override
    public Map<String, Map<String, Object>> executeQueryDbColumnMap(SQL sql, String keyColumn) {
        // The template takes keyColumn before sql here, unlike queryForMap, so the two strings and
        // the SQL must not be swapped.
        return SetuJdbcTemplate.getJdbcTemple(sql).queryDbColumnMap(keyColumn, sql);
    }

    @Override
    public Map<String, Map<String, Object>> executeQueryEntityFieldMap(SQL sql, String keyColumn) {
        return SetuJdbcTemplate.getJdbcTemple(sql).queryEntityFieldMap(keyColumn, sql);
    }

    @Override
    public Map<String, Object> executeQueryEntityFieldRecord(SQL sql) {
        return SetuJdbcTemplate.getJdbcTemple(sql).queryEntityFieldRecord(sql);
    }

    @Override
    public Map<String, Object> executeQueryDbColumnRecord(SQL sql) {

        return SetuJdbcTemplate.getJdbcTemple(sql).queryDbColumnRecord(sql);
    }

    @Override
    public Map<String, List<Map<String, Object>>> executeQueryMapPackForDbColumnList(SQL sql, String packKeyColumn) {
        // keyColumn comes first here too. The pack-for-map calls further down put sql first.
        return SetuJdbcTemplate.getJdbcTemple(sql).queryMapPackForDbColumnList(packKeyColumn, sql);
    }

    /**
     *
     * @param sql      sql bean
     * @param dataObj 返回对象
     * @return instance of T
     */
    @Override
    public <T> T executeQueryBean(SQL sql, T dataObj) {
        return SetuJdbcTemplate.getJdbcTemple(sql).queryBean(sql, dataObj);
    }

    @Override
    public void executeQueryBlob(SQL sql, OutputStream outputStream) {
        SetuJdbcTemplate.getJdbcTemple(sql).queryBlob(sql, outputStream);
    }

    @Override
    public void executeQueryClob(SQL sql, OutputStreamWriter outputStreamWriter) {
        SetuJdbcTemplate.getJdbcTemple(sql).queryClob(sql, outputStreamWriter);
    }

    @Override
    public <T> T executeQueryBean(SQL sql) {
        // The target type comes from sql.entityClazz, so that field must be set before this is
        // called.
        return SetuJdbcTemplate.getJdbcTemple(sql).queryBean(sql, (Class<T>) sql.entityClazz);
    }

    @Override
    public <T> T executeQueryBean(SQL sql, Class<T> clazz) {
        return SetuJdbcTemplate.getJdbcTemple(sql).queryBean(sql, clazz);
    }

    /**
     * execute an update SQL
     * @param sql sql 对象
     * @return affected row count
     */
    @Override
    public int executeUpdate(SQL sql) {
        return SetuJdbcTemplate.getJdbcTemple(sql).update(sql);
    }

    @Override
    public int[] executeBatch(String... sqls) {
        // The cast passes the array itself as the varargs array, so each statement becomes a
        // separate lookup argument and is not nested as a single element.
        return SetuJdbcTemplate.getJdbcTemple((Object[])sqls).batchUpdate(sqls);
    }

    @Override
    public int[] executeBatch(String sql, Object[][] valueAttr) {
        // The lookup receives both the statement and every parameter row, so the choice of
        // template can depend on the data.
        return SetuJdbcTemplate.getJdbcTemple(sql, valueAttr).batchUpdate(sql, valueAttr);
    }

    @Override
    public int[] executeBatch(SQL... sqls) {
        // Same cast as the String overload, for the same reason.
        return SetuJdbcTemplate.getJdbcTemple((Object[]) sqls).batchUpdate(sqls);
    }

    @Override
    public String executeInsert(SQL sql) {
        // Only type 7 is accepted. Any other type fails before a template is looked up, so nothing
        // reaches the database.
        if(sql.getType() != 7){
            throw new JdbcDataErrorException (OrmSetuErrorCode.JDBC_SQL_TYPE_IS_ERROR);
        }
        // The template's key is turned into text with String.valueOf, whatever type it comes back
        // as.
        return String.valueOf(SetuJdbcTemplate.getJdbcTemple(sql).executeInsert(sql));
    }

    @Override
    public int executeCreate(SQL sql) {
        // Same type check as executeInsert, done before any template lookup.
        if(sql.getType() != 7){
            throw new JdbcDataErrorException (OrmSetuErrorCode.JDBC_SQL_TYPE_IS_ERROR);
        }
        return SetuJdbcTemplate.getJdbcTemple(sql).executeCreate(sql);
    }

    /**
     * @param sql         sql bean
     * @param keyColumn the column value of each record to package Map<keyColumn-value,T>
     * @return key --> bean
     */
    @Override
    public <T> Map<String, T> executeQueryMap(SQL sql, String keyColumn) {
        // Routed through this so a subclass that overrides the three-argument overload also
        // changes this one.
        return this.executeQueryMap(sql, keyColumn, (Class<T>) sql.entityClazz);
    }

    /**
     * @param sql         sql bean
     * @param keyColumn the column value of each record to package Map<keyColumn-value,T>
     * @param beanClazz 返回bean
     * @return key --> bean
     */
    @Override
    public <T> Map<String, T> executeQueryMap(SQL sql, String keyColumn, Class<T> beanClazz) {
        return SetuJdbcTemplate.getJdbcTemple(sql).queryForMap(sql, keyColumn, beanClazz);
    }

    /**
     * @param sql         sql bean
     * @param packKeyColumn key this is the key you want to pack the value map for
     * @return Map<packKey, List < model>>>
     */
    @Override
    public <T> Map<String, List<T>> executeQueryMapPackForList(SQL sql, String packKeyColumn) {
        // Calls the template directly, so overriding the three-argument overload does not affect
        // this one, unlike executeQueryMap.
        return SetuJdbcTemplate.getJdbcTemple(sql).queryMapPackForList(sql, packKeyColumn, (Class<T>) sql.entityClazz);
    }

    /**
     * @param sql         sql bean
     * @param packKeyColumn key this is the key you want to pack the value map for
     * @param beanClazz 返回bean
     * @return Map<packKey, List < model>>>
     */
    @Override
    public <T> Map<String, List<T>> executeQueryMapPackForList(SQL sql, String packKeyColumn, Class<T> beanClazz) {
        return SetuJdbcTemplate.getJdbcTemple(sql).queryMapPackForList(sql, packKeyColumn, beanClazz);
    }

    /**
     *
     * @param sql         sql bean
     * @param packKeyColumn key this is the key you want to pack the value map for
     * @return Map<packKey, List < Map < fieldName, fieldVal>>>
     */
    @Override
    public Map<String, List<Map<String, Object>>> executeQueryMapPackForEntityFieldList(SQL sql, String packKeyColumn) {
        // keyColumn comes before sql, as in the other EntityField and DbColumn pack calls.
        return SetuJdbcTemplate.getJdbcTemple(sql).queryMapPackForEntityFieldList(packKeyColumn, sql);
    }

    /**
     *
     * @param sql sql bean
     * @param packKeyColumn key this is the key you want to pack the value map for
     * @param keyColumn     the column each record is keyed by
     * @return Map key is the column value
     */
    @Override
    public <T> Map<String, Map<String, Map<String, Object>>> executeQueryMapPackForDbColumnMap(SQL sql, String packKeyColumn, String keyColumn) {
        return SetuJdbcTemplate.getJdbcTemple(sql).queryMapPackForDbColumnMap(sql, packKeyColumn, keyColumn);
    }

    @Override
    public <T> Map<String, Map<String, Map<String, Object>>> executeQueryMapPackForEntityFieldMap(SQL sql, String packKeyColumn, String keyColumn) {
        return SetuJdbcTemplate.getJdbcTemple(sql).queryMapPackForEntityFieldMap(sql, packKeyColumn, keyColumn);
    }

    /**
     *
     * @param sql         sql bean
     * @param packKeyColumn key this is the key you want to pack the value map for
     * @param keyColumn the column value of each record to package Map<keyColumn-value,T> eg: username
     * @param beanClazz 要查询的bean对象
     * @return Map <KEY,MAP<KEY,T>>
     */
    @Override
    public <T> Map<String, Map<String, T>> executeQueryMapPackForMap(SQL sql, String packKeyColumn, String keyColumn, Class<T> beanClazz) {
        return SetuJdbcTemplate.getJdbcTemple(sql).queryMapPackForMap(sql, packKeyColumn, keyColumn, beanClazz);
    }

    @Override
    public <T> Map<String, Map<String, T>> executeQueryMapPackForMap(SQL sql, String packKeyColumn, String keyColumn) {
        // Routed through this four-argument overload with sql.entityClazz, so an override of that
        // overload applies here too.
        return this.executeQueryMapPackForMap(sql, packKeyColumn, keyColumn, (Class<T>) sql.entityClazz);
    }
}
