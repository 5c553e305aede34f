/*
 * Lays the produced rows into the result map; its return value goes unused.
 */
package org.elmelin.framework.context.data.driven;

import java.util.List;
import java.util.Map;

/**
 * 数据驱动
 */
public abstract interface DataDriven {

	public abstract Object execute(Map<String,Object> returnMap,List<?> list) throws Exception;
}
