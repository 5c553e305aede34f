/*
 * Cache configuration holder: SetuResourceCacheBean entries split into cacheable and evict sets,
 * each kept both in a map and in a list, plus cache and prefix strings. Nothing here keeps each
 * map in step with its list.
 */
package org.elmelin.framework.authorization.bean.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetuResourceCache {

	public Map<String, SetuResourceCacheBean> cacheableMap = new HashMap<String, SetuResourceCacheBean>();

	public Map<String, SetuResourceCacheBean> evictMap = new HashMap<String, SetuResourceCacheBean>();

	public List<SetuResourceCacheBean> cacheableList = new ArrayList<SetuResourceCacheBean>();

	public List<SetuResourceCacheBean> evictList = new ArrayList<SetuResourceCacheBean>();

	public String cache;

	public String prefix;

}
