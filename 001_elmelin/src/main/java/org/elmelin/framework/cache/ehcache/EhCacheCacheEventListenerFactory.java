/*
 * Factory that Ehcache calls for a per-cache listener; it ignores the configuration properties and
 * returns a new EhCacheCacheEventListener on every call.
 */
package org.elmelin.framework.cache.ehcache;

import java.util.Properties;

import net.sf.ehcache.event.CacheEventListener;
import net.sf.ehcache.event.CacheEventListenerFactory;

public class EhCacheCacheEventListenerFactory extends CacheEventListenerFactory {
	@Override
	public CacheEventListener createCacheEventListener(Properties properties) {
		return new EhCacheCacheEventListener();
	}
}
