/*
 * Deletes the version key and then reads the version: the first read must give a value in [1, 2)
 * and store exactly that in the root cache. A refresh raises the stored value by 0.001, and a
 * value put directly, as another node would, is what the next read returns.
 */
package org.elmelin.framework.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.elmelin.framework.cache.console.CacheApplicationUtils;
import org.elmelin.framework.cache.redis.RediscacheCache;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.extension.res.SetuStaticVersionHandler;
import org.junit.Test;

/**
 * The static version goes through DefaultSetuStaticVersionHandler into the root cache.
 */
public class StaticVersionTest extends AbstractCacheTest {

	@Test
	public void theStaticVersionIsSharedInRedis() {
		RediscacheCache root = CacheApplicationUtils.getRootRediscacheCache();
		root.delete(SetuStaticVersionHandler.STATIC_VERSION);
		try {
			double version = SetuSystemUtil.getStaticVersion();
			assertTrue(version >= 1 && version < 2);
			assertEquals(version, (double) root.get(SetuStaticVersionHandler.STATIC_VERSION), 0);
			SetuSystemUtil.refreshStaticVersion();
			// Tolerance 1e-9 because the sum is a double: 1.0 + 0.001 may not compare equal with a
			// delta of 0.
			assertEquals(version + 0.001, (double) root.get(SetuStaticVersionHandler.STATIC_VERSION), 1e-9);
			// another node's refresh
			root.put(SetuStaticVersionHandler.STATIC_VERSION, 2.5);
			assertEquals(2.5, SetuSystemUtil.getStaticVersion(), 0);
		} finally {
			root.delete(SetuStaticVersionHandler.STATIC_VERSION);
		}
	}
}
