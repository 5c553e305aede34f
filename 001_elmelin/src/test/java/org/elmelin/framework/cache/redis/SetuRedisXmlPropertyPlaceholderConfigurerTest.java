/*
 * Checks that the Redis XML configuration is read into pool settings and per-cache bean
 * definitions, and that RediscacheCacheManager builds working caches from them. The first test
 * inspects the static redisCacheBeanMap that the configurer fills while the context loads. The
 * other two fetch caches from the manager and unwrap the native Rediscache down to its
 * JedisConnectionFactory. The Spring context and the redis(int) helper come from
 * AbstractCacheTest.
 */
package org.elmelin.framework.cache.redis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.elmelin.framework.cache.AbstractCacheTest;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.Cache;
import org.springframework.data.redis.connection.RedisClusterConfiguration;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPoolConfig;

/**
 * The test setuIntegratedConfiguration.xml holds each form: one redis, redisSources with two
 * servers, and a redisCluster.
 */
public class SetuRedisXmlPropertyPlaceholderConfigurerTest extends AbstractCacheTest {

	@Autowired
	JedisPoolConfig jedisPoolConfig;

	@Autowired
	RediscacheCacheManager manager;

	@Test
	public void readsEachFormAndResolvesTheRedisPlaceholders() {
		assertEquals(8, jedisPoolConfig.getMaxTotal());
		assertEquals(3000, jedisPoolConfig.getMaxWaitMillis());
		// The map is static on the configurer and keyed by cache name, so it holds what the loaded
		// XML declared: SETU_LOCK_CACHE from the single redis, cacheTestSourceB from redisSources
		// and cacheTestClusterCache from redisCluster.
		Map<String, SetuRedisCacheBean> beans = SetuRedisXmlPropertyPlaceholderConfigurer.redisCacheBeanMap;
		assertEquals("127.0.0.1", beans.get("SETU_LOCK_CACHE").config.get("redis.host"));
		assertEquals("localhost", beans.get("cacheTestSourceB").config.get("redis.host"));
		SetuRedisCacheBean cluster = beans.get("cacheTestClusterCache");
		assertTrue(cluster.isCluster);
		// redisNodes is a list of per-node property maps, and index 1 is the second cluster node.
		assertEquals("127.0.0.1", cluster.redisNodes.get(1).get("redis.host"));
		// no redis.maxRedirects on the redisCluster: the default stays
		assertEquals("5", cluster.maxRedirects);
	}

	@Test
	public void buildsEachCacheOnItsIndexWithItsTimeout() {
		Cache cache = manager.getCache("cacheTestSourceB");
		cache.put("cacheTestBuilt", "v");
		// The key is read back over the Jedis from redis(12), so the check also shows that
		// cacheTestSourceB writes to that connection. Try-with-resources closes the Jedis, and
		// finally evicts the key even when the check fails.
		try (Jedis jedis = redis(12)) {
			long ttl = jedis.ttl("cacheTestBuilt");
			// Redis returns -1 for a key with no expiry and -2 for a missing key, so a value from
			// 1 to 60 means the cache set a timeout of at most 60 seconds.
			assertTrue(ttl > 0 && ttl <= 60);
		} finally {
			cache.evict("cacheTestBuilt");
		}
		JedisConnectionFactory factory = (JedisConnectionFactory) ((Rediscache) cache.getNativeCache()).getRedisTemplate().getConnectionFactory();
		assertEquals("localhost", factory.getHostName());
		// a cache the configuration does not name is none
		assertNull(manager.getCache("cacheTestUndeclared"));
	}

	@Test
	public void buildsTheClusterConfiguration() {
		Cache cache = manager.getCache("cacheTestClusterCache");
		RedisClusterConfiguration cluster = ((JedisConnectionFactory) ((Rediscache) cache.getNativeCache()).getRedisTemplate().getConnectionFactory()).getClusterConfiguration();
		assertEquals(2, cluster.getClusterNodes().size());
		// Five here agrees with the default "5" that the first test read back.
		assertEquals(5, (int) cluster.getMaxRedirects());
	}
}
