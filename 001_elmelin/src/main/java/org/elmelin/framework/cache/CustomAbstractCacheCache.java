/*
 * Adapts an AbstractCache to Spring's Cache interface: get unwraps the stored Element, and put,
 * evict and clear delegate directly. The constructor leaves cache unset, so a subclass must assign
 * it before any call or each method throws NullPointerException.
 */
package org.elmelin.framework.cache;

import net.sf.ehcache.Element;

import org.springframework.cache.Cache;
import org.springframework.cache.support.SimpleValueWrapper;

public abstract class CustomAbstractCacheCache implements Cache {

	protected AbstractCache cache;

	public CustomAbstractCacheCache(){
	}
	
	@Override
	public String getName() {
		return cache.getName();
	}

	@Override
	public AbstractCache getNativeCache() {
		return cache;
	}
	
	@Override
	public void clear() {
		cache.removeAll();
	}

	@Override
	public ValueWrapper get(Object key) {
		Element element = cache.get(key);
        // A null Element becomes null, which Spring treats as a miss; because AbstractCache.get
        // also returns null on errors, failures look like misses too.
        return (element != null ? new SimpleValueWrapper(element.getObjectValue()) : null);
	}

	@Override
	public void put(Object key, Object value) {
		cache.put(key, value);
	}

	public void evict(Object key) {
		cache.remove(key);
	}
	
	public AbstractCache getCache() {
		return cache;
	}
}
