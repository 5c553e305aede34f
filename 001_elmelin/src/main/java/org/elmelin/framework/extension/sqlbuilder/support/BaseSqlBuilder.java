/*
 * Default builder registered under the name "base" that implements none of its select, merge or
 * paging operations: each of the four overrides throws ClassRunTimeException as soon as it is
 * called, so a caller routed here gets an error rather than SQL. Any behaviour it does not
 * override comes from SqlBuilder.
 */
package org.elmelin.framework.extension.sqlbuilder.support;

import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.exception.ClassRunTimeException;
import org.elmelin.framework.jdbc.core.Column;
import org.elmelin.framework.jdbc.core.Condition;
import org.elmelin.framework.jdbc.core.SQL;

/***
 *  该类在系统内部使用,构建SqlBuilder的默认抽出类:判别擦圈内部其他SqlBuiler 规范
 *
 */
public class BaseSqlBuilder extends SqlBuilder {
    /**
     * base 默认的SQL构建器
     */
    public final static String BASESQL_BUILDER = "base";

    /**
     * 未实现
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelect(Class<T> entityClass, boolean distinct, Column[] columns, Condition condition, String join, String groupby, String orderby, Integer pageOffset, Integer pageRowSize) {
        throw new ClassRunTimeException("Method constructSQLForSelect() not yet implemented.");
    }

    /**
     * 未实现
     */
    @Override
    public <T extends EntityBean<?, ?, ?>> SQL[] constructSQLForMergeByBean(T mergeModel) {
        throw new ClassRunTimeException("Method constructSQLForMergeByBean() not yet implemented.");
    }

    @Override
    public <T extends EntityBean<?, ?, ?>> SQL constructSQLForSelectDbColumn(Class<T> entityClass, boolean distinct, Column[] columns, Condition condition, String join, String groupby, String orderby, Integer pageOffset, Integer pageRowSize) {
        throw new ClassRunTimeException("Method constructSQLForSelectDbColumn() not yet implemented.");
    }

    /**
     * Paging refuses too: nothing here looks at sql, pageRowSize or pageOffset, so even a null
     * offset raises the exception instead of handing sql back unchanged as the Derby builder does.
     */
    @Override
    public String constructSQLForPagingSelect(String sql, Integer pageRowSize, Integer pageOffset) {
        throw new ClassRunTimeException("Method constructSQLForSelectDbColumn() not yet implemented.");
    }


}
