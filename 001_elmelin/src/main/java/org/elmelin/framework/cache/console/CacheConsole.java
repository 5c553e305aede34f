/*
 * Spring service that keeps one CacheManager in a static field, so calling the instance setter
 * makes that manager visible across the process through the static getter.
 */
package org.elmelin.framework.cache.console;

import org.springframework.cache.CacheManager;
import org.springframework.stereotype.Service;

/**
 * 缓存管理
 * 
 *
 */
@Service("cacheConsole")
public class CacheConsole {

	public static CacheManager cacheManager;

	public static CacheManager getCacheManager() {
		return cacheManager;
	}

	public void setCacheManager(CacheManager cacheManager) {
		CacheConsole.cacheManager = cacheManager;
	}

}
