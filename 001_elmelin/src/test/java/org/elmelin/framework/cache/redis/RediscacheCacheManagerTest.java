/*
 * Uses a counting service whose find result changes with each real call, so an equal second result
 * proves a cache hit. The raw entry in Redis index 10 must be a JDK-serialized Ehcache Element
 * holding the value, with a TTL in (0, 600]. Evicting deletes the key, and the next find computes
 * a new value.
 */
package org.elmelin.framework.cache.redis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.elmelin.framework.cache.AbstractCacheTest;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.redis.serializer.JdkSerializationRedisSerializer;

import net.sf.ehcache.Element;
import redis.clients.jedis.Jedis;

/**
 * Spring's cache annotations served by RediscacheCacheManager: cacheTestCache is on index 10 with a
 * 600 s timeout.
 */
public class RediscacheCacheManagerTest extends AbstractCacheTest {

	public static class CountingService {
		int calls;

		@Cacheable("cacheTestCache")
		public String find(String id) {
			// calls is raised before it is appended, so two real calls on one id never give the
			// same text.
			return id + ++calls;
		}

		@CacheEvict("cacheTestCache")
		public void change(String id) {
		}
	}

	@Autowired
	CountingService service;

	@Test
	public void theSecondCallComesFromRedisUntilEvicted() {
		// Evicts first, so that a value left by an earlier run cannot make the first find a hit.
		service.change("cacheTestKey");
		String first = service.find("cacheTestKey");
		assertEquals(first, service.find("cacheTestKey"));
		try (Jedis jedis = redis(10)) {
			Element element = (Element) new JdkSerializationRedisSerializer().deserialize(jedis.get("cacheTestKey".getBytes()));
			assertEquals(first, element.getObjectValue());
			long ttl = jedis.ttl("cacheTestKey");
			assertTrue(ttl > 0 && ttl <= 600);
			service.change("cacheTestKey");
			assertFalse(jedis.exists("cacheTestKey"));
		}
		assertFalse(first.equals(service.find("cacheTestKey")));
		// Evicts again so that the key does not stay in Redis after the test.
		service.change("cacheTestKey");
	}
}
