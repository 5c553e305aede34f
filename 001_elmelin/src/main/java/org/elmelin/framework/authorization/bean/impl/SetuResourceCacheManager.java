/*
 * Has the same six public fields as SetuResourceCache: cacheable and evict beans held both in maps
 * and in lists, plus cache and prefix strings. It has no methods and nothing links it to that
 * class.
 */
package org.elmelin.framework.authorization.bean.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetuResourceCacheManager {

	public Map<String, SetuResourceCacheBean> cacheableMap = new HashMap<String, SetuResourceCacheBean>();

	public Map<String, SetuResourceCacheBean> evictMap = new HashMap<String, SetuResourceCacheBean>();

	public List<SetuResourceCacheBean> cacheableList = new ArrayList<SetuResourceCacheBean>();

	public List<SetuResourceCacheBean> evictList = new ArrayList<SetuResourceCacheBean>();

	public String cache;

	public String prefix;

}
