/*
 * Uses a Redis setNx lock so that only one run of a scheduled task proceeds at a time. lock throws
 * CacheDataErrorException while the key is held, and unLock deletes the key. Both calls must use
 * the same task class and key to reach the same lock.
 */
package org.elmelin.framework.cache.util;

import org.elmelin.framework.cache.console.CacheApplicationUtils;
import org.elmelin.framework.cache.exception.CacheDataErrorException;
import org.elmelin.framework.cache.exception.CacheSetuErrorCode;
import org.elmelin.framework.utils.EnvironmentHelper;

/**
 *
 * 此工具类用于对redis进行加锁，防止定时器同时运行多个同任务
 *
 */
public class SetuRedisLockUtil {

	/**
	 * 加锁
	 * @param task
	 * @param key
	 * @param expireTime 过期时间（秒）
	 */
	public static void lock(Object task,String key,int expireTime){
		// Prefixing with the class's simple name keeps equal keys from different task classes
		// apart, e.g. class ReportJob with key "daily" gives "ReportJob_daily".
		key = task.getClass().getSimpleName()+"_"+key;
		String value = EnvironmentHelper.getInetConfig()+"time : "+System.currentTimeMillis();
		// setNx returns false when the key already exists, meaning another run holds the lock.
		boolean result = CacheApplicationUtils.getRediscacheCacheManager().getLockCache().setNx(key, value, expireTime);
    	if(result==false){
    		//检测剩余的生命时间为多久，如果为异常状态，则会剩-1
    	    long time =CacheApplicationUtils.getRediscacheCacheManager().getLockCache().ttl(key);
    	    // A TTL of -1 means the key has no expiry, so restoring it lets a stuck lock lapse
    	    // later; the caller is still refused this time.
    	    if(time == -1) {
    	      //设置key的生命时间为expireTime
    	      CacheApplicationUtils.getRediscacheCacheManager().getLockCache().expire(key, expireTime);
    	    }
    		throw new CacheDataErrorException(CacheSetuErrorCode.TASK_HAS_RUN);
    	}	
	}

	/**
	 * 解锁
	 * @param task
	 * @param key
	 */
	public static void unLock(Object task,String key){
		key = task.getClass().getSimpleName()+"_"+key;
		CacheApplicationUtils.getRediscacheCacheManager().getLockCache().delete(key);
	}

}
