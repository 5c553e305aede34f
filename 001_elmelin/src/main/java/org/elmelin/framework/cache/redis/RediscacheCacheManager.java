/*
 * Creates Redis-backed caches lazily, by name, from the settings that
 * SetuRedisXmlPropertyPlaceholderConfigurer collected in redisCacheBeanMap. getCache first asks
 * the parent manager. On a miss for a configured name it calls initCache, which builds a Jedis
 * connection factory and a RedisTemplate, wraps them in Rediscache and RediscacheCache, and
 * registers the result with the parent and in caches, which loadCaches returns. The named getters
 * are shortcuts that cast the result.
 */
package org.elmelin.framework.cache.redis;

import java.util.Collection;
import java.util.Map;

import org.elmelin.framework.cache.AbstractCache;
import org.elmelin.framework.cache.CustomAbstractCacheManager;
import org.springframework.cache.Cache;
import org.springframework.data.redis.connection.RedisClusterConfiguration;
import org.springframework.data.redis.connection.RedisNode;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.JdkSerializationRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

import redis.clients.jedis.JedisPoolConfig;

/**
 * redis缓存管理器
 */
public class RediscacheCacheManager extends CustomAbstractCacheManager {
	
	/**
	 * Passed to every connection factory that initCache builds.
	 */
	JedisPoolConfig jedisPoolConfig;

	public JedisPoolConfig getJedisPoolConfig() {
		return jedisPoolConfig;
	}


	public void setJedisPoolConfig(JedisPoolConfig jedisPoolConfig) {
		this.jedisPoolConfig = jedisPoolConfig;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Collection<Cache> loadCaches() {
		return caches;
	}

	@Override
	public Cache getCache(String name) {
		Cache cache = super.getCache(name);
		// A name with no entry in redisCacheBeanMap has no cache: null, as Spring's CacheManager expects.
		if (cache == null && SetuRedisXmlPropertyPlaceholderConfigurer.redisCacheBeanMap.containsKey(name)) {
			cache = initCache(name, SetuRedisXmlPropertyPlaceholderConfigurer.redisCacheBeanMap.get(name));
		}
		return cache;
	}

	/**
	 * Synchronized, and it checks the parent again first. So when two threads miss the same name
	 * at once, the cache is built only once and the second thread returns the first one's
	 * instance.
	 */
	public synchronized Cache initCache(String name, SetuRedisCacheBean cacheBean) {
		Cache cache = super.getCache(name);
		if (cache == null) {

			Cache localCache = null;
			// The local cache is looked up only when a local manager exists, and is then handed to
			// Rediscache.
			if (localCacheManager != null) {
				localCache = localCacheManager.getCache(name);
			}

			/**
			 * key序列化用  StringRedisSerializer()
			 * value序列化用 JdkSerializationRedisSerializer()
			 */

			int index = Integer.parseInt(cacheBean.param.get("index"));

			// The index param above is required, since parseInt fails on a missing value. timeOut
			// falls back to AbstractCache.globalTimeOut when absent.
			int timeOut = AbstractCache.globalTimeOut;
			if (cacheBean.param.get("timeOut") != null) {
				timeOut = Integer.parseInt(cacheBean.param.get("timeOut"));
			}

			JedisConnectionFactory jedisConnectionFactory = null;
			//单机版
			if (!cacheBean.isCluster) {
				 // Standalone mode sets the database index on the factory, so every connection of
				 // this cache works in that database. The connect timeout comes from the global
				 // redis.maxWait property, in milliseconds.
				 jedisConnectionFactory = new JedisConnectionFactory(jedisPoolConfig);
				 jedisConnectionFactory.setDatabase(index);
				 jedisConnectionFactory.setHostName(cacheBean.config.get("redis.host"));
				 jedisConnectionFactory.setPassword(cacheBean.config.get("redis.pass"));
				 jedisConnectionFactory.setPort(Integer.parseInt(cacheBean.config.get("redis.port")));
				 jedisConnectionFactory.setUsePool(true);
				 jedisConnectionFactory.setTimeout(Integer.parseInt(SetuRedisXmlPropertyPlaceholderConfigurer.redisProperties.getProperty("redis.maxWait" ))); //jedis 连接超时时间 
			} 
			//集群版
			else{
				// Cluster mode registers each node from redisNodes and sets maxRedirects. The
				// database index is not applied here, since Redis Cluster serves database 0 only.
				RedisClusterConfiguration clusterConfig = new RedisClusterConfiguration();
				clusterConfig.setMaxRedirects(Integer.parseInt(cacheBean.maxRedirects));//重定向次数
				for (Map<String, String> param : cacheBean.redisNodes) {
					RedisNode redisNode = new RedisNode(param.get("redis.host"), Integer.parseInt(param.get("redis.port")));
					clusterConfig.addClusterNode(redisNode);
				}
				jedisConnectionFactory = new JedisConnectionFactory(clusterConfig,jedisPoolConfig);
			}
			
			jedisConnectionFactory.setUsePool(true);
			// afterPropertiesSet builds the connection setup from the settings above, so it comes
			// after every setter.
			jedisConnectionFactory.afterPropertiesSet();
			RedisTemplate<String, Object> redisTemplate = new RedisTemplate<String, Object>();
			redisTemplate.setConnectionFactory(jedisConnectionFactory);
			redisTemplate.afterPropertiesSet();
			//设置序列化规则
			redisTemplate.setKeySerializer(new StringRedisSerializer());
			redisTemplate.setHashKeySerializer(new StringRedisSerializer());
			redisTemplate.setValueSerializer(new JdkSerializationRedisSerializer()); 
			redisTemplate.setHashValueSerializer(new JdkSerializationRedisSerializer());

			cache = new RediscacheCache(new Rediscache(name, localCache, redisTemplate, index, timeOut));
			// Registered with the parent so that later getCache calls find it, and added to caches
			// so that loadCaches includes it.
			addCache(cache);
			caches.add(cache);
		}
		return cache;
	}


	/**
	 * Returns null when no settings exist for the name. A cache of another type registered under
	 * that name makes the cast throw ClassCastException.
	 */
	public RediscacheCache getRootCache() {
		return (RediscacheCache) getCache("SETU_ROOT_CACHE");
	}

	public RediscacheCache getTokenCache() {
		return (RediscacheCache) getCache("SETU_TOKEN_CACHE");
	}

	public RediscacheCache getUrlCache() {
		return (RediscacheCache) getCache("SETU_URL_CACHE");
	}

	public RediscacheCache getLockCache() {
		return (RediscacheCache) getCache("SETU_LOCK_CACHE");
	}

	public RediscacheCache getTaskCache() {
		return (RediscacheCache) getCache("SETU_TASK_CACHE");
	}

	/**
	 * 事务任务
	 * @return
	 */
	public RediscacheCache getTransactionTaskCache() {
		return (RediscacheCache) getCache("SETU_TRANSACTION_TASK_CACHE");
	}

	public RediscacheCache getMsgCache() {
		return (RediscacheCache) getCache("SETU_MSG_CACHE");
	}

	public RediscacheCache getTaskBeanCache() {
		return (RediscacheCache) getCache("SETU_TASKBEAN_CACHE");
	}

	public RediscacheCache getSetuDebugCache() {
		return (RediscacheCache) getCache("SETU_DEBUG_CACHE");
	}
	
	public RediscacheCache getMsgBeanCache() {
		return (RediscacheCache) getCache("SETU_MSGBEAN_CACHE");
	}
}
