/*
 * Checks a shard-suffixed key. With the thread's shard flag giving "3", the debug cache writes
 * "cacheTestAPPEND_SHARDFLAG" to Redis index 9 as "cacheTestAPPEND_SHARDFLAG_S_3" and reads it
 * back by the plain key. With the flag removed, KeyUtil.buildKey rejects the key with code -302.
 */
package org.elmelin.framework.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.elmelin.framework.cache.console.CacheApplicationUtils;
import org.elmelin.framework.cache.exception.CacheDataErrorException;
import org.elmelin.framework.cache.thread.CacheThreadLocalHandler;
import org.junit.Test;
import org.springframework.cache.Cache;

import redis.clients.jedis.Jedis;

public class KeyUtilTest extends AbstractCacheTest {

	@Test
	public void aShardedKeyTakesTheThreadsShardValue() throws Exception {
		Cache cache = CacheApplicationUtils.getSetuDebugRediscacheCache();
		CacheThreadLocalHandler.cacheManagerShardFlag.set(() -> "3");
		try (Jedis jedis = redis(9)) {
			cache.put("cacheTestAPPEND_SHARDFLAG", "v");
			assertTrue(jedis.exists("cacheTestAPPEND_SHARDFLAG_S_3"));
			assertEquals("v", cache.get("cacheTestAPPEND_SHARDFLAG").get());
			cache.evict("cacheTestAPPEND_SHARDFLAG");
		} finally {
			// Removed in finally so that the flag cannot stay on this thread, even when an
			// assertion fails, and so that buildKey below runs without it.
			CacheThreadLocalHandler.cacheManagerShardFlag.remove();
		}
		try {
			KeyUtil.buildKey("cacheTestAPPEND_SHARDFLAG");
			fail();
		} catch (CacheDataErrorException e) {
			assertEquals(-302, e.getCode());
		}
	}
}
