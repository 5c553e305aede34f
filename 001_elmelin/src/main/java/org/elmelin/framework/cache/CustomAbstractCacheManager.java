/*
 * Base for Spring cache managers, holding a second local CacheManager and a static synchronized
 * list of caches.
 */
package org.elmelin.framework.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.cache.support.AbstractCacheManager;

public abstract class CustomAbstractCacheManager extends AbstractCacheManager{

	protected CacheManager localCacheManager;
	
	/**
	 * Static, so every manager instance and subclass shares one list; by the
	 * Collections.synchronizedList contract, iterating it still needs a block synchronized on the
	 * list.
	 */
	protected static Collection<Cache> caches = Collections.synchronizedList(new ArrayList<Cache>());
	
	public CacheManager getLocalCacheManager() {
		return localCacheManager;
	}

	public void setLocalCacheManager(CacheManager localCacheManager) {
		this.localCacheManager = localCacheManager;
	}

	public static Collection<Cache> getCaches(){
		return caches;
	}
}
