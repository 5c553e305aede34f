/*
 * Pairs a request parameter name with a prefix; element type of SetuResourceCacheBean.paramList.
 */
package org.elmelin.framework.authorization.bean.impl;

public class SetuResourceCacheParam {

	public String parameter;

	public String prefix;
}
