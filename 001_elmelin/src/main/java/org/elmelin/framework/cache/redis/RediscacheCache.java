/*
 * Adds direct Redis operations on strings, lists, sets and hashes on top of the generic cache, all
 * sent through the RedisTemplate of the wrapped Rediscache. The constructor accepts only a cache
 * whose status is Alive. Each operation reaches the template by casting the stored cache back to
 * Rediscache. The hash-scan helpers open a SCAN cursor with a match pattern, copy the entries into
 * a HashMap and close the cursor in a finally block. The paging variants count entries as they go
 * and stop once the requested window is full. setNx and ttl send raw key bytes instead of going
 * through the template's serializers.
 */
package org.elmelin.framework.cache.redis;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.elmelin.framework.cache.AbstractCache;
import org.elmelin.framework.cache.CustomAbstractCacheCache;
import org.springframework.cache.Cache;
import org.springframework.dao.DataAccessException;
import org.springframework.data.redis.connection.RedisConnection;
import org.springframework.data.redis.connection.ReturnType;
import org.springframework.data.redis.core.Cursor;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ScanOptions;
import org.springframework.util.Assert;

/**
 * redis缓存实现
 */
public class RediscacheCache extends CustomAbstractCacheCache {

	public RediscacheCache(Rediscache rediscache) {
		Assert.notNull(rediscache, "Rediscache must not be null");
		AbstractCache.Status status = rediscache.getStatus();
		// Only an Alive cache is accepted, and the assertion message names the actual status.
		Assert.isTrue(AbstractCache.Status.Alive.equals(status), "An 'alive' Rediscache is required - current cache is " + status.toString());
		this.cache = rediscache;
	}

	/**
	 * hScan的分页获取
	 * @param key
	 * @param patternKey
	 * @param pageNum 页数
	 * @param pageSize    每页条数
	 * @return Map<Object,Object>    返回类型 
	 */
	public Map<Object, Object> hScanPaging(String key, String patternKey, int pageNum, int pageSize) {
		Map<Object, Object> resultMap = new HashMap<Object, Object>();
		ScanOptions options = ScanOptions.scanOptions().match(patternKey).build();
		Cursor<Map.Entry<Object, Object>> cursor = hScan(key, options);
		try {
			int tmpIndex = 0;
			// Page numbers start at 1. For example, pageNum 2 with pageSize 10 gives startIndex 10
			// and end 20: entries 0 to 9 are skipped, entries 10 to 19 are collected, and the loop
			// stops when tmpIndex reaches 20.
			int startIndex = (pageNum - 1) * pageSize;
			int end = pageNum * pageSize;
			while (cursor.hasNext()) {

				// tmpIndex counts every entry taken from the cursor, whether kept or skipped, so
				// positions follow scan order.
				if (tmpIndex >= startIndex && tmpIndex < end) {
					Map.Entry<Object, Object> entry = cursor.next();
					resultMap.put(entry.getKey(), entry.getValue());
					tmpIndex++;
					continue;
				}
				// 获取到满足条件的数据后,就可以退出了
				if (tmpIndex >= end) {
					break;
				}
				// Entries before the window are still pulled from the cursor so that it advances
				// to the window.
				tmpIndex++;
				cursor.next();
				continue;
			}
		} finally {
			// here you have to  to clean up
			try {
				// Closing releases the connection the cursor holds. Errors on close are ignored so
				// they cannot replace the result or an earlier exception.
				cursor.close();
			} catch (Exception e) {
			}
		}
		// A HashMap does not keep scan order, so the page comes back unordered even though its
		// entries were chosen by position.
		return resultMap;

	}

	/**
	 * hScan的分页获取
	 * @param key
	 * @param patternKey
	 * @param startIndex 开始的索引
	 * @param pageSize   一页的大小
	 * @return Map<Object,Object>    返回类型 
	 */
	public Map<Object, Object> hScan(String key, String patternKey, int startIndex, int pageSize) {
		Map<Object, Object> resultMap = new HashMap<Object, Object>();
		ScanOptions options = ScanOptions.scanOptions().match(patternKey).build();
		Cursor<Map.Entry<Object, Object>> cursor = hScan(key, options);
		try {
			int tmpIndex = 0;
			// Here the window starts at a zero-based index. For example, startIndex 5 with
			// pageSize 3 collects entries 5, 6 and 7 and stops at 8.
			int end = startIndex + pageSize;
			while (cursor.hasNext()) {

				if (tmpIndex >= startIndex && tmpIndex < end) {
					Map.Entry<Object, Object> entry = cursor.next();
					resultMap.put(entry.getKey(), entry.getValue());
					tmpIndex++;
					continue;
				}
				// 获取到满足条件的数据后,就可以退出了
				if (tmpIndex >= end) {
					break;
				}
				tmpIndex++;
				cursor.next();
				continue;
			}
		} finally {
			// here you have to  to clean up
			try {
				cursor.close();
			} catch (Exception e) {
			}
		}
		return resultMap;

	}

	/**
	 * 放入缓存
	 * @param key
	 * @param value
	 * @param seconds 时效
	 * @return void    返回类型 
	 */
	public void put(String key, Object value, int seconds) {
		// Value and expiry go in one SET command, so they are applied atomically.
		getRedisTemplate().opsForValue().set(key, value, seconds, TimeUnit.SECONDS);
	}

	public void put(String key, Object value) {
		// With no timeout the key gets no expiry, unlike Rediscache.cachePut, which passes timeOut
		// on every write.
		getRedisTemplate().opsForValue().set(key, value);
	}

	public Object get(String key) {
		return ((Rediscache) cache).getRedisTemplate().opsForValue().get(key);
	}

	public void rightPush(String key, Object value) {
		getRedisTemplate().opsForList().rightPush(key, value);
	}

	public void rightPushAll(String key, Collection<Object> values) {
		getRedisTemplate().opsForList().rightPushAll(key, values);
	}

	public Object rightPopAndLeftPush(String sourceKey, String destinationKey) {
		return ((Rediscache) cache).getRedisTemplate().opsForList().rightPopAndLeftPush(sourceKey, destinationKey);
	}

	public void convertAndSend(String channel, Object message) {
		((RedisTemplate<String, Object>) (((Rediscache) cache).getRedisTemplate())).convertAndSend(channel, message);
	}

	public Object removeListValue(String key, Object value) {
		// A count of 0 makes Redis remove every occurrence of value from the list. The return
		// value is the number of elements removed.
		return ((Rediscache) cache).getRedisTemplate().opsForList().remove(key, 0, value);
	}

	public List<Object> rangeAll(String key) {
		// Range ends are inclusive and -1 means the last element, so this returns the whole list.
		return ((Rediscache) cache).getRedisTemplate().opsForList().range(key, 0, -1);
	}

	public List<Object> rangeAll(String key, int end) {
		// Runs from index 0 through end inclusive, so end 4 returns up to five elements.
		return ((Rediscache) cache).getRedisTemplate().opsForList().range(key, 0, end);
	}

	public List<Object> rangeAll(String key, int start, int end) {
		return ((Rediscache) cache).getRedisTemplate().opsForList().range(key, start, end);
	}

	public List<Object> hMultiGet(String key, Collection<Object> hashKeys) {
		return ((Rediscache) cache).getRedisTemplate().opsForHash().multiGet(key, hashKeys);
	}

	public long leftPush(String key, Object value) {
		return ((Rediscache) cache).getRedisTemplate().opsForList().leftPush(key, value);
	}

	public long sAdd(String key, Object value) {
		return ((Rediscache) cache).getRedisTemplate().opsForSet().add(key, value);
	}

	public void hAdd(String key, String hashKey, Object value) {
		((Rediscache) cache).getRedisTemplate().opsForHash().put(key, hashKey, value);
	}

	public long sAdd(String key, List<Object> values) {
		// The list is spread into varargs so all members go in one SADD. The return value counts
		// only the members that were not already present.
		return ((Rediscache) cache).getRedisTemplate().opsForSet().add(key, values.toArray());
	}

	public Set<Object> sMembers(String key) {
		return ((Rediscache) cache).getRedisTemplate().opsForSet().members(key);
	}

	public Set<Object> hMembers(String key) {
		return ((Rediscache) cache).getRedisTemplate().opsForHash().keys(key);
	}

	//key-hashKey
	public Object hMember(String key, String hashKey) {
		return ((Rediscache) cache).getRedisTemplate().opsForHash().get(key, hashKey);
	}

	public boolean sExist(String key, String hashKey) {
		return ((Rediscache) cache).getRedisTemplate().opsForSet().isMember(key, hashKey);

	}

	public boolean hExist(String key, String hashKey) {
		return ((Rediscache) cache).getRedisTemplate().opsForHash().hasKey(key, hashKey);
	}

	/**
	 * Returns an open cursor that the caller must close, as the map-returning scans below do.
	 */
	public Cursor<Map.Entry<Object, Object>> hScan(String key, ScanOptions options) {
		return ((Rediscache) cache).getRedisTemplate().opsForHash().scan(key, options);
	}

	/**
	 * hscan根据前缀查找的获取，每次去缓存最新数据
	 * @param key
	 * @param patternKey
	 * @return Map<Object,Object>    返回类型 
	 */
	public Map<Object, Object> hScan(String key, String patternKey) {
		// Walks the whole cursor, so every matching field is loaded into memory at once. SCAN may
		// return a field more than once, and the map keeps one entry per field.
		Map<Object, Object> resultMap = new HashMap<Object, Object>();
		ScanOptions options = ScanOptions.scanOptions().match(patternKey).build();
		Cursor<Map.Entry<Object, Object>> cursor = hScan(key, options);
		try {
			while (cursor.hasNext()) {
				Map.Entry<Object, Object> entry = cursor.next();
				resultMap.put(entry.getKey(), entry.getValue());
			}
		} finally {
			// here you have to  to clean up
			try {
				cursor.close();
			} catch (Exception e) {
			}
		}
		return resultMap;

	}

	public long sRemove(String key, Object... values) {
		return ((Rediscache) cache).getRedisTemplate().opsForSet().remove(key, values);
	}

	public long hRemove(String key, Object... hashKeys) {
		return ((Rediscache) cache).getRedisTemplate().opsForHash().delete(key, hashKeys);
	}


	public Set<String> keys(String pattern) {
		// KEYS matches the pattern against every key in the database in one blocking command.
		return ((Rediscache) cache).getRedisTemplate().keys(pattern);
	}

	public long sSize(String key) {
		return ((Rediscache) cache).getRedisTemplate().opsForSet().size(key);
	}


	public long lSize(String key) {
		return ((Rediscache) cache).getRedisTemplate().opsForList().size(key);
	}

	public long hSize(String key) {
		return ((Rediscache) cache).getRedisTemplate().opsForHash().size(key);
	}


	public Object leftPush(String key, Collection<Object> values) {
		return ((Rediscache) cache).getRedisTemplate().opsForList().leftPushAll(key, values);
	}

	public Object index(String key, int index) {
		// Negative indexes count from the tail, so -1 is the last element.
		return ((Rediscache) cache).getRedisTemplate().opsForList().index(key, index);
	}

	public Object rightPop(String key) {
		return ((Rediscache) cache).getRedisTemplate().opsForList().rightPop(key);
	}

	/**
	 * 原子自增
	 * @param key
	 * @param num
	 * @return 返回递增后的值
	 */
	public long increment(String key, long num) {
		// A missing key counts as 0 before the increment, so a first increment of 5 returns 5.
		return getRedisTemplate().opsForValue().increment(key, num);
	}

	/**
	 * 原子自增
	 * @param key
	 * @param num
	 * @return 返回递增后的值
	 */
	public double increment(String key, double num) {
		// Uses INCRBYFLOAT, so the stored value must parse as a number.
		return getRedisTemplate().opsForValue().increment(key, num);
	}

	/**
	 * 
	 * @param key 
	 * @param seconds   seconds秒
	 * @return  是否正确
	 */
	public boolean expire(String key, int seconds) {
		return getRedisTemplate().expire(key, seconds, TimeUnit.SECONDS);
	}

	/**
	 * 设置超时时间
	 * @param key
	 * @param time
	 * @param timeUnit   TimeUnit  时间分区：天，小时，分钟，秒，毫秒....
	 * @return 是否设置成功
	 */
	public boolean expire(String key, int time, TimeUnit timeUnit) {
		return getRedisTemplate().expire(key, time, timeUnit);
	}

	/**
	 * 删除
	 * @param key
	 */
	public void delete(String key) {
		getRedisTemplate().delete(key);
	}

	/**
	 * 删除
	 * @param keys
	 */
	public void delete(Collection<String> keys) {
		getRedisTemplate().delete(keys);
	}

	/**
	 * 是否存在
	 * @param key
	 * @return
	 */
	public boolean exists(String key) {
		return getRedisTemplate().hasKey(key);
	}
	
	/**
	 * 加入分布式锁  key不存在设值
	 * @param key
	 * @param value
	 * @param seconds
	 * @return
	 */
	public boolean setNx(final String key, final String value, final long seconds) {
		return getRedisTemplate().execute(new RedisCallback<Boolean>() {

			@Override
			public Boolean doInRedis(RedisConnection redisconnection) throws DataAccessException {
				String script = "if redis.call('setnx', KEYS[1], ARGV[1]) == 1 then "
						+ "redis.call('expire', KEYS[1], ARGV[2]) return 1 else return 0 end";
				// The TTL is set only when this call created the key, so an existing key keeps its
				// own expiry. Both commands run in one script, as one atomic step.
				Long result = redisconnection.eval(script.getBytes(), ReturnType.INTEGER, 1, key.getBytes(),
						value.getBytes(), String.valueOf(seconds).getBytes());
				// The script returns 1 only when SETNX created the key. A null or 0 result means
				// the key already existed, so the method returns false.
				boolean flag = result != null && result.longValue() == 1L;
				return flag;
			}
		});
	}
	

	/**
	 * 查看过期时间
	 * @param key
	 * @return
	 */
	public Long ttl(final String key) {
		return getRedisTemplate().execute(new RedisCallback<Long>() {

			@Override
			public Long doInRedis(RedisConnection redisconnection) throws DataAccessException {
				// Returns the remaining seconds. Redis answers with a negative number when the key
				// has no expiry or does not exist.
				return redisconnection.ttl(key.getBytes());
			}
		});
	}
	

	public RedisTemplate<String, Object> getRedisTemplate() {
		// Every operation goes through this cast, which holds because the constructor stores the
		// Rediscache it was given.
		return ((Rediscache) cache).getRedisTemplate();
	}

	@Override
	public <T> T get(Object key, Class<T> type) {
		return null;
	}

	@Override
	public Cache.ValueWrapper putIfAbsent(Object key, Object value) {
		return null;
	}

	@Override
	public <T> T get(Object key, Callable<T> valueLoader) {
		return null;
	}

	


}
