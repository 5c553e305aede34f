/*
 * Supplies rows and may also write keys into the shared result map.
 */
package org.elmelin.framework.context.data.driven;

import java.util.List;
import java.util.Map;

/**
 * 数据驱动
 */
public abstract interface Driven extends AbstractDriven {

	public abstract List<?> execute(Map<String,Object> returnMap,List<?> list) throws Exception;
}
