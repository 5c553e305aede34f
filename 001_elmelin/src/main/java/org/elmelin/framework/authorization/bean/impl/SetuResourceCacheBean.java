/*
 * Cache settings for one SetuResource: cache name, key prefix, the parameters forming the key, and
 * a timeout.
 */
package org.elmelin.framework.authorization.bean.impl;

import java.util.ArrayList;
import java.util.List;

public class SetuResourceCacheBean {

	public SetuResource resource;

	public String cacheName;

	public String cachePrefix;

	public List<SetuResourceCacheParam> paramList = new ArrayList<SetuResourceCacheParam>();

	public int timeout;
	
}
