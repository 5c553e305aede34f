/*
 * Static shortcuts that take cache managers from the Spring context through the inherited getBean
 * and return either the manager or one of its named caches. Each Redis accessor looks up the
 * RediscacheCacheManager bean again on every call and returns the matching cache from that
 * manager's getter, so callers such as the message classes never keep a manager reference. The
 * Ehcache accessors work the same way with EhCacheCacheManager.
 */
package org.elmelin.framework.cache.console;

import org.elmelin.framework.cache.redis.RediscacheCache;
import org.elmelin.framework.cache.redis.RediscacheCacheManager;
import org.elmelin.framework.util.SetuApplicationUtil;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.cache.ehcache.EhCacheCacheManager;

public class CacheApplicationUtils extends SetuApplicationUtil {

	public static EhCacheCacheManager getEhCacheManager() {
		return (EhCacheCacheManager) getBean(EhCacheCacheManager.class);
	}

	public static Cache getRootEhCacheManager() {
		// Finds the root cache by the SETU_ROOT_CACHE name; Spring's cache manager returns null
		// for a name it cannot resolve.
		return ((EhCacheCacheManager) getBean(EhCacheCacheManager.class)).getCache(AbstractCacheStructure.SETU_ROOT_CACHE);
	}

	public static CacheManager getCacheManager() {
		CacheConsole cacheConsole = (CacheConsole) getBean(CacheConsole.class);
		// Returns the manager held in CacheConsole's static field, which stays null until
		// setCacheManager has been called on the CacheConsole bean; the bean looked up just above
		// does not supply the value.
		return CacheConsole.getCacheManager();
	}

	public static RediscacheCacheManager getRediscacheCacheManager() {
		return (RediscacheCacheManager) getBean(RediscacheCacheManager.class);
	}

	/** 获取根redis缓存cache */
	public static RediscacheCache getRootRediscacheCache() {
		return ((RediscacheCacheManager) getBean(RediscacheCacheManager.class)).getRootCache();
	}

	/** 获取级联授权缓存 */
	public static RediscacheCache getUrlRediscacheCache() {
		return ((RediscacheCacheManager) getBean(RediscacheCacheManager.class)).getUrlCache();
	}

	/** 获取lock缓存 */
	public static RediscacheCache getLockRediscacheCache() {
		return ((RediscacheCacheManager) getBean(RediscacheCacheManager.class)).getLockCache();
	}

	/** 获取任务队列缓存 */
	public static RediscacheCache getTaskRediscacheCache() {
		return ((RediscacheCacheManager) getBean(RediscacheCacheManager.class)).getTaskCache();
	}

	/** 获取消息队列缓存(只存key) */
	public static RediscacheCache getMsgRediscacheCache() {
		return ((RediscacheCacheManager) getBean(RediscacheCacheManager.class)).getMsgCache();
	}

	/** 消息存储(存储消息对象) */
	public static RediscacheCache getMsgBeanRediscacheCache() {
		return ((RediscacheCacheManager) getBean(RediscacheCacheManager.class)).getMsgBeanCache();
	}

	/** 获取任务存储 */
	public static RediscacheCache getTaskBeanRediscacheCache() {
		return ((RediscacheCacheManager) getBean(RediscacheCacheManager.class)).getTaskBeanCache();
	}

	/** 获取事务任务队列缓存 */
	public static RediscacheCache getTransactionTaskRediscacheCache() {
		return ((RediscacheCacheManager) getBean(RediscacheCacheManager.class)).getTransactionTaskCache();
	}

	/**
	 * 获取框架debug缓存
	 */
	public static RediscacheCache getSetuDebugRediscacheCache() {
		return ((RediscacheCacheManager) getBean(RediscacheCacheManager.class)).getSetuDebugCache();
	}

}
