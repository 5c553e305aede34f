/*
 * Takes the Ehcache CacheManager behind CacheApplicationUtils. It checks that SETU_ROOT_CACHE has
 * an EhCacheCacheEventListener and that the manager's registry holds an
 * EhCacheCacheManagerEventListener.
 */
package org.elmelin.framework.cache.ehcache;

import static org.junit.Assert.assertTrue;

import org.elmelin.framework.cache.AbstractCacheTest;
import org.elmelin.framework.cache.console.CacheApplicationUtils;
import org.junit.Test;

import net.sf.ehcache.CacheManager;

/**
 * The test ehcache.xml names both factories.
 */
public class EhCacheListenerTest extends AbstractCacheTest {

	@Test
	public void ehcacheXmlAttachesTheListeners() {
		CacheManager manager = CacheApplicationUtils.getEhCacheManager().getCacheManager();
		assertTrue(manager.getEhcache("SETU_ROOT_CACHE").getCacheEventNotificationService().getCacheEventListeners().stream()
				.anyMatch(listener -> listener instanceof EhCacheCacheEventListener));
		assertTrue(manager.getCacheManagerEventListenerRegistry().getRegisteredListeners().stream()
				.anyMatch(listener -> listener instanceof EhCacheCacheManagerEventListener && ((EhCacheCacheManagerEventListener) listener).cacheManager == manager));
	}
}
