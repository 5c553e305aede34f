/*
 * Ehcache per-cache listener that only writes debug log lines, each naming the cache and the
 * affected element key; no callback changes cache contents. Eviction and expiry print the same
 * text, so the log cannot tell them apart, and clearing a whole cache logs only the cache name.
 * The adapter base class supplies the callbacks not overridden here, and
 * EhCacheCacheEventListenerFactory creates the instances.
 */
package org.elmelin.framework.cache.ehcache;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;
import net.sf.ehcache.event.CacheEventListener;
import net.sf.ehcache.event.CacheEventListenerAdapter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EhCacheCacheEventListener extends CacheEventListenerAdapter implements CacheEventListener {

	private static final transient Logger logger = LoggerFactory.getLogger(EhCacheCacheEventListener.class);

	@Override
	public void notifyElementEvicted(Ehcache ehcache, Element element) {
		logger.debug("{} :{} 过期", ehcache.getName(), element.getObjectKey());
	}

	@Override
	public void notifyElementExpired(Ehcache ehcache, Element element) {
		logger.debug("{} :{} 过期", ehcache.getName(), element.getObjectKey());
	}

	@Override
	public void notifyElementPut(Ehcache ehcache, Element element) throws CacheException {
		logger.debug("{} :{} 添加", ehcache.getName(), element.getObjectKey());
	}

	@Override
	public void notifyElementRemoved(Ehcache ehcache, Element element) throws CacheException {
		logger.debug("{} :{} 移除", ehcache.getName(), element.getObjectKey());
	}

	@Override
	public void notifyElementUpdated(Ehcache ehcache, Element element) throws CacheException {
		logger.debug("{} :{} 更新", ehcache.getName(), element.getObjectKey());
	}

	@Override
	public void notifyRemoveAll(Ehcache ehcache) {
		logger.debug("{} : 清空", ehcache.getName());
	}
}
