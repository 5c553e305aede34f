package org.elmelin.framework.cache.console;

/**
 * 常用value制定标准
 * 
 *
 */
public class AbstractCacheValueStructure {

	/** 不追加分布标识 */
	public final static String NOT_APPEND_SHARDFLAG = "_N_A_S";

}
