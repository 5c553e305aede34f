package org.elmelin.framework.cache.ehcache;

import java.util.Properties;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.event.CacheManagerEventListener;
import net.sf.ehcache.event.CacheManagerEventListenerFactory;

/**
 * Named in ehcache.xml's cacheManagerEventListenerFactory, it hands ehcache the lifecycle listener
 * of the manager being built. The configuration properties are ignored.
 */
public class EhCacheCacheManagerEventListenerFactory extends CacheManagerEventListenerFactory {
	@Override
	public CacheManagerEventListener createCacheManagerEventListener(CacheManager cacheManager, Properties properties) {
		return new EhCacheCacheManagerEventListener(cacheManager);
	}
}
