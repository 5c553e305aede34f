/*
 * Ehcache manager-level listener that writes debug log lines when the manager initialises or is
 * disposed and when a cache is added or removed by name. The manager passed to the constructor is
 * kept in a protected final field. None of the callbacks changes the manager or its caches; each
 * one only logs.
 */
package org.elmelin.framework.cache.ehcache;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Status;
import net.sf.ehcache.event.CacheManagerEventListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EhCacheCacheManagerEventListener implements CacheManagerEventListener {
	private static final transient Logger logger = LoggerFactory.getLogger(EhCacheCacheManagerEventListener.class);
	
	/** The cache manager. */
    protected final CacheManager cacheManager;

    /**
     * Instantiates a new ehcache cache manager event listener.
     *
     * @param cacheManager the cache manager
     */
    public EhCacheCacheManagerEventListener(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public void dispose() throws CacheException {
    	logger.debug("EhCache 销毁");
    }

    @Override
    public Status getStatus() {
        return null;
    }

    @Override
    public void init() throws CacheException {
    	logger.debug("EhCache 初始化成功");
    }

    @Override
    public void notifyCacheAdded(String cacheName) {
    	logger.debug("{} 加入EhCache",cacheName);
    }

    @Override
    public void notifyCacheRemoved(String cacheName) {
    	logger.debug("{} 移除EhCache",cacheName);
    }
}
