/*
 * Exercises SetuRedisLockUtil on the lock cache. While a key is held, a second lock on it fails
 * with code -303 until unLock. A refused lock on a key that has no expiry gives that key one.
 */
package org.elmelin.framework.cache.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.elmelin.framework.cache.AbstractCacheTest;
import org.elmelin.framework.cache.console.CacheApplicationUtils;
import org.elmelin.framework.cache.exception.CacheDataErrorException;
import org.elmelin.framework.cache.redis.RediscacheCache;
import org.junit.Test;

public class SetuRedisLockUtilTest extends AbstractCacheTest {

	@Test
	public void aHeldKeyRefusesASecondLockUntilUnlocked() {
		SetuRedisLockUtil.lock(this, "cacheTestLock", 30);
		try {
			SetuRedisLockUtil.lock(this, "cacheTestLock", 30);
			fail();
		} catch (CacheDataErrorException e) {
			assertEquals(-303, e.getCode());
		} finally {
			// Unlocking in finally frees the key even when an assertion fails, so the lock taken
			// next succeeds.
			SetuRedisLockUtil.unLock(this, "cacheTestLock");
		}
		SetuRedisLockUtil.lock(this, "cacheTestLock", 30);
		SetuRedisLockUtil.unLock(this, "cacheTestLock");
	}

	@Test
	public void aRefusedLockGivesAKeyWithoutExpiryItsTime() {
		RediscacheCache lockCache = CacheApplicationUtils.getLockRediscacheCache();
		// The test relies on this being the key that lock(this, "cacheTestStale", 30) builds from
		// the caller's simple class name and the lock name. It stands for a lock that a crashed
		// holder left behind.
		lockCache.put("SetuRedisLockUtilTest_cacheTestStale", "left by a crash");
		try {
			SetuRedisLockUtil.lock(this, "cacheTestStale", 30);
			fail();
		} catch (CacheDataErrorException e) {
			assertTrue(lockCache.ttl("SetuRedisLockUtilTest_cacheTestStale") > 0);
		} finally {
			SetuRedisLockUtil.unLock(this, "cacheTestStale");
		}
	}
}
