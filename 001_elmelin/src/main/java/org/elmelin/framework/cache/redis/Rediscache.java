/*
 * Wraps a RedisTemplate as a named cache. Values are read and written under string keys, and each
 * write expires after timeOut seconds. Evictions delete keys directly. The database-level calls
 * send raw connection commands through the template, so they act on whatever database the
 * template's connection factory selects, not only on this cache's keys.
 */
package org.elmelin.framework.cache.redis;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

import org.elmelin.framework.cache.AbstractCache;
import org.springframework.cache.Cache;
import org.springframework.dao.DataAccessException;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisTemplate;

/**
 * redis缓存实现
 */
public class Rediscache extends AbstractCache {
	private RedisTemplate<String, Object>	redisTemplate; //模版
	private int								dbIndex;     //redis端和数据库对应

	public Rediscache(String name, Cache localCache, RedisTemplate<String, Object> redisTemplate, int dbIndex) {
		this.name = name;
		this.redisTemplate = redisTemplate;
		this.dbIndex = dbIndex;
	}

	public Rediscache(String name, Cache localCache, RedisTemplate<String, Object> redisTemplate, int dbIndex, int timeOut) {
		this.name = name;
		this.redisTemplate = redisTemplate;
		this.dbIndex = dbIndex;
		// A zero timeOut means none was configured, so the value already held by the inherited
		// field is kept.
		if (timeOut != 0) {
			this.timeOut = timeOut;
		}
	}

	public int getDbIndex() {
		return dbIndex;
	}

	public void setDbIndex(int dbIndex) {
		this.dbIndex = dbIndex;
	}

	public void setRedisTemplate(RedisTemplate<String, Object> redisTemplate) {
		this.redisTemplate = redisTemplate;
	}


	@Override
	public Object cacheGet(String key) throws Exception {
		try {
			// Any failure, such as a lost connection, is caught below and printed, so callers get
			// null just as for a missing key.
			Object object = redisTemplate.boundValueOps(key).get() ;
			return object;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void cachePut(String key, Object value) throws Exception {
		try {
			// Every put sets the value and its expiry together, so each key lives timeOut seconds
			// from its latest write.
			redisTemplate.boundValueOps(key).set(value, this.timeOut, TimeUnit.SECONDS);
		} catch (Exception e) {
			logger.error("key:{} timeOut:{} 存取错误：{}", key, this.timeOut, e.getMessage());
		}

	}

	@Override
	public void cacheEvict(String key) throws Exception {
		redisTemplate.delete(key);
	}

	@Override
	public void cacheEvicts(Collection<String> keys) throws Exception {
		// Deletes one key per call, so each key costs its own round trip.
		for (String key : keys) {
			redisTemplate.delete(key);
		}
	}


	public RedisTemplate<String, Object> getRedisTemplate() {
		return redisTemplate;
	}

	//清空redis所有数据  
	@Override
	public boolean removeAll() {
		return redisTemplate.execute(new RedisCallback<Boolean>() {

			public Boolean doInRedis(RedisConnection connection) throws DataAccessException {
				// FLUSHDB removes every key in the connection's current database, including keys
				// written by other caches that share that database.
				connection.flushDb();
				return true;
			}
		});
	}

	public boolean flushDB() {
		return removeAll();
	}

	// 查询redis中所有数据长度  
	public long dbSize() {
		return redisTemplate.execute(new RedisCallback<Long>() {

			public Long doInRedis(RedisConnection connection) throws DataAccessException {
				return connection.dbSize();
			}
		});
	}

	// 判断redis是否连接成功  
	public String ping() {
		return redisTemplate.execute(new RedisCallback<String>() {
			public String doInRedis(RedisConnection connection) throws DataAccessException {
				return connection.ping(); //返回pong 
			}
		});
	}


}
