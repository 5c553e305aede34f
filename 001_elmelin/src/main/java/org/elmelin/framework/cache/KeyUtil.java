/*
 * Builds final cache keys and runs cache operations through a callback. validate takes a start
 * time, rewrites the key with buildKey, then calls back with the new key and that time.
 */
package org.elmelin.framework.cache;

import net.sf.ehcache.Element;

import org.elmelin.framework.cache.exception.CacheDataErrorException;
import org.elmelin.framework.cache.exception.CacheSetuErrorCode;
import org.elmelin.framework.cache.thread.CacheThreadLocalHandler;

public class KeyUtil {
	
	public static String buildKey(String key) throws Exception {
		// Keys without the marker are returned unchanged; a null key throws NullPointerException
		// here.
		if (!key.contains("APPEND_SHARDFLAG")) {
			return key;
		} else {
			CacheShardHandler shardHandler = CacheThreadLocalHandler.cacheManagerShardFlag
					.get();
			// Sharded keys need a CacheShardHandler on the current thread; without one this throws
			// CacheDataErrorException.
			if (shardHandler == null) {
				throw new CacheDataErrorException(
						CacheSetuErrorCode.CACHE_SHARD_FLAG_IS_NULL);
			} else {
				// The marker stays in the key and the suffix is appended: "user:APPEND_SHARDFLAG"
				// with shard value "3" becomes "user:APPEND_SHARDFLAG_S_3".
				key = key + shardFlag
						+ CacheThreadLocalHandler.cacheManagerShardFlag.get()
								.getShardValue();
				return key;
			}

		}
	}

	public static final String shardFlag = "_S_";

	public static Element validate(String cacheName, String key, CallBack callBack) throws Exception {
		// Taken before buildKey, so recorded durations include key building.
		long beginTime = System.currentTimeMillis();
		key = KeyUtil.buildKey(key); 
		return callBack.callBack(key, beginTime);
	}
	
	public static interface CallBack {
		public Element callBack(String key, long beginTime) throws Exception;
	}
}
