package org.elmelin.framework.jdbc.handler;

import org.elmelin.framework.bean.EntityBean;

/**
 * TableResolver接口实现类的基类
 *
 */
public abstract class BaseTableResolver<T extends EntityBean<T, ?, ?>> implements TableResolver<T> {
}
