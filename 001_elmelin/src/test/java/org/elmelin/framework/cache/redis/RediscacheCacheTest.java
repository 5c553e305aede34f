/*
 * Exercises RediscacheCache's Redis operations: values with expiry, counters, set-if-absent,
 * lists, sets, hashes with pattern scans and paging, and publish. Every key a test writes starts
 * with "cacheTest:", so @After can remove them all through one keys pattern. The last test checks
 * that CacheApplicationUtils hands out the caches under their configured names, and the same
 * manager the context injects.
 */
package org.elmelin.framework.cache.redis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.elmelin.framework.cache.AbstractCacheTest;
import org.elmelin.framework.cache.console.CacheApplicationUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.serializer.JdkSerializationRedisSerializer;

import redis.clients.jedis.BinaryJedisPubSub;
import redis.clients.jedis.Jedis;

/**
 * The direct calls, on the debug cache (index 9), as session, tasks and messages make them.
 */
public class RediscacheCacheTest extends AbstractCacheTest {

	@Autowired
	RediscacheCacheManager manager;

	RediscacheCache cache;

	@Before
	public void debugCache() {
		cache = CacheApplicationUtils.getSetuDebugRediscacheCache();
	}

	@After
	public void clean() {
		// Only keys with the "cacheTest:" prefix are found here; a test key without it would
		// survive into later runs.
		cache.delete(cache.keys("cacheTest:*"));
	}

	@Test
	public void valuesKeysCountersAndExpiry() {
		cache.put("cacheTest:a", "A", 100);
		cache.put("cacheTest:b", "B");
		assertEquals("A", cache.get("cacheTest:a"));
		assertTrue(cache.ttl("cacheTest:a") > 0);
		// -1 is Redis's TTL for a key that exists without an expiry; a missing key gives -2.
		assertEquals(-1L, (long) cache.ttl("cacheTest:b"));
		assertTrue(cache.expire("cacheTest:b", 50));
		assertTrue(cache.ttl("cacheTest:b") > 0);
		assertEquals(new HashSet<>(Arrays.asList("cacheTest:a", "cacheTest:b")), cache.keys("cacheTest:*"));
		// A missing key counts from 0: 0 + 5 = 5, then 5 + 2 = 7.
		assertEquals(5, cache.increment("cacheTest:n", 5));
		assertEquals(7, cache.increment("cacheTest:n", 2));
		assertTrue(cache.setNx("cacheTest:nx", "1", 30));
		assertFalse(cache.setNx("cacheTest:nx", "2", 30));
		// setNx also sets the expiry, so the key has a positive TTL.
		assertTrue(cache.ttl("cacheTest:nx") > 0);
		cache.delete("cacheTest:a");
		assertFalse(cache.exists("cacheTest:a"));
		assertTrue(cache.exists("cacheTest:b"));
	}

	@Test
	public void listsAndSets() {
		cache.rightPush("cacheTest:l", "b");
		cache.leftPush("cacheTest:l", "a");
		cache.rightPush("cacheTest:l", "c");
		// Traced: rightPush b gives [b], leftPush a gives [a, b], rightPush c gives [a, b, c].
		assertEquals(Arrays.asList("a", "b", "c"), cache.rangeAll("cacheTest:l"));
		assertEquals("b", cache.index("cacheTest:l", 1));
		cache.removeListValue("cacheTest:l", "b");
		// With b removed the list is [a, c]; rightPop takes c, leaving [a], hence size 1.
		assertEquals("c", cache.rightPop("cacheTest:l"));
		assertEquals(1, cache.lSize("cacheTest:l"));
		cache.sAdd("cacheTest:s", "x");
		cache.sAdd("cacheTest:s", Arrays.asList("y", "z"));
		assertTrue(cache.sExist("cacheTest:s", "y"));
		cache.sRemove("cacheTest:s", "y");
		assertEquals(new HashSet<>(Arrays.asList("x", "z")), cache.sMembers("cacheTest:s"));
	}

	@Test
	public void hashesAndTheirScanPages() {
		for (String field : Arrays.asList("f1", "f2", "f3", "g1")) {
			cache.hAdd("cacheTest:h", field, field.toUpperCase());
		}
		assertEquals("F2", cache.hMember("cacheTest:h", "f2"));
		assertTrue(cache.hExist("cacheTest:h", "g1"));
		// "f*" matches f1, f2 and f3 but not g1.
		assertEquals(3, cache.hScan("cacheTest:h", "f*").size());
		// Pages count from 1 with two entries each: the three matching fields give 2 on page 1 and
		// 1 on page 2, and no field appears on both.
		Map<Object, Object> page1 = cache.hScanPaging("cacheTest:h", "f*", 1, 2);
		Map<Object, Object> page2 = cache.hScanPaging("cacheTest:h", "f*", 2, 2);
		assertEquals(2, page1.size());
		assertEquals(1, page2.size());
		assertTrue(Collections.disjoint(page1.keySet(), page2.keySet()));
		assertEquals(page2, cache.hScan("cacheTest:h", "f*", 2, 2));
		cache.hRemove("cacheTest:h", "g1");
		// Removing g1 leaves the three f fields.
		assertEquals(3, cache.hSize("cacheTest:h"));
	}

	@Test
	public void publishReachesASubscriber() throws Exception {
		BlockingQueue<Object> received = new LinkedBlockingQueue<>();
		// The publish waits for this latch, because Redis delivers a message only to subscribers
		// present when it is sent.
		CountDownLatch subscribed = new CountDownLatch(1);
		BinaryJedisPubSub pubSub = new BinaryJedisPubSub() {
			@Override
			public void onSubscribe(byte[] channel, int subscribedChannels) {
				subscribed.countDown();
			}

			@Override
			public void onMessage(byte[] channel, byte[] message) {
				// Getting "hello" back through the JDK serializer shows that convertAndSend wrote
				// the value in that form.
				received.add(new JdkSerializationRedisSerializer().deserialize(message));
			}
		};
		// Redis channels do not depend on the selected database, so a subscriber on index 0 hears
		// the debug cache on index 9.
		try (Jedis jedis = redis(0)) {
			// subscribe blocks until unsubscribe, so it runs on its own thread; unsubscribe below
			// ends it, and join waits up to 5 s.
			Thread subscriber = new Thread(() -> jedis.subscribe(pubSub, "cacheTest:channel".getBytes()));
			subscriber.start();
			assertTrue(subscribed.await(5, TimeUnit.SECONDS));
			cache.convertAndSend("cacheTest:channel", "hello");
			assertEquals("hello", received.poll(5, TimeUnit.SECONDS));
			pubSub.unsubscribe();
			subscriber.join(5000);
		}
	}

	@Test
	public void applicationUtilsAndConsoleHandOutTheNamedCachesAndManagers() {
		assertEquals("SETU_ROOT_CACHE", CacheApplicationUtils.getRootRediscacheCache().getName());
		assertEquals("SETU_URL_CACHE", CacheApplicationUtils.getUrlRediscacheCache().getName());
		assertEquals("SETU_LOCK_CACHE", CacheApplicationUtils.getLockRediscacheCache().getName());
		assertEquals("SETU_TASK_CACHE", CacheApplicationUtils.getTaskRediscacheCache().getName());
		assertEquals("SETU_TASKBEAN_CACHE", CacheApplicationUtils.getTaskBeanRediscacheCache().getName());
		assertEquals("SETU_TRANSACTION_TASK_CACHE", CacheApplicationUtils.getTransactionTaskRediscacheCache().getName());
		assertEquals("SETU_MSG_CACHE", CacheApplicationUtils.getMsgRediscacheCache().getName());
		assertEquals("SETU_MSGBEAN_CACHE", CacheApplicationUtils.getMsgBeanRediscacheCache().getName());
		assertEquals("SETU_DEBUG_CACHE", cache.getName());
		assertEquals(9, ((Rediscache) cache.getNativeCache()).getDbIndex());
		assertSame(manager, CacheApplicationUtils.getRediscacheCacheManager());
		assertSame(manager, CacheApplicationUtils.getCacheManager());
		// The root "EhCacheManager" getter gives the Ehcache cache named SETU_ROOT_CACHE, the same
		// instance the manager returns by name.
		assertSame(CacheApplicationUtils.getEhCacheManager().getCache("SETU_ROOT_CACHE"), CacheApplicationUtils.getRootEhCacheManager());
	}
}
