package org.elmelin.framework.cache;

import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import redis.clients.jedis.Jedis;

/**
 * The cache tests share one context, against the Redis on 127.0.0.1:6379 that .ci/run starts; their
 * keys start with "cacheTest".
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:org/elmelin/framework/cache/cacheTestContext.xml")
public abstract class AbstractCacheTest {

	/**
	 * Set before the context starts, as the servlet listener does: the message receiver subscribes
	 * under this name.
	 */
	@BeforeClass
	public static void applicationName() {
		SetuSystemUtil.applicationName = "cacheTest";
	}

	/**
	 * A plain connection to one database, to see what the caches stored there.
	 */
	protected static Jedis redis(int index) {
		Jedis jedis = new Jedis("127.0.0.1", 6379);
		jedis.select(index);
		return jedis;
	}
}
