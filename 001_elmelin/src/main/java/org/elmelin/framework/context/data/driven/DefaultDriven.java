/*
 * Supplies the rows only, with no access to the result map.
 */
package org.elmelin.framework.context.data.driven;

import java.util.List;

/**
 * 数据驱动-默认执行
 */
public abstract interface DefaultDriven extends AbstractDriven {

	public abstract List<?> execute() throws Exception;
}
