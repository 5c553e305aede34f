/*
 * Base cache whose get, put and remove first check the static cacheable switch, then pass the key
 * to KeyUtil.validate, which may add a shard suffix. Inside the callback each calls the subclass's
 * CacheOperator method (cacheGet, cachePut or cacheEvict) with the rewritten key and records start
 * and end times with MonitorThreadLocalHandler. Values are stored wrapped in ehcache Elements, so
 * cacheGet must hand back an Element. Every exception is printed and swallowed; get then returns
 * null, which callers cannot tell apart from a miss.
 */
package org.elmelin.framework.cache;

import net.sf.ehcache.Element;

import org.elmelin.framework.monitor.thread.MonitorThreadLocalHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractCache implements CacheOperator {

	protected static final transient Logger logger = LoggerFactory
			.getLogger(AbstractCache.class);

	/**
	 * Default timeout, replaced in the constructor when globalTimeOut is non-zero.
	 */
	public int timeOut = 129601;

	public static int globalTimeOut;

	public static boolean isDirtyRead = true;

	/**
	 * Static, so setting it to false turns get, put and remove into no-ops for every instance at
	 * once.
	 */
	public static boolean cacheable = true;

	protected Status status = Status.Alive;

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	protected String name;

	public static enum Status {
		Alive, Down
	};

	public AbstractCache() {
		// Read only at construction; changing globalTimeOut later leaves existing caches on their
		// old timeout.
		if (globalTimeOut != 0) {
			this.timeOut = globalTimeOut;
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void remove(Object key) {
		if (!cacheable)
			return;
		try {
			// A key that is not a String fails this cast with ClassCastException, which the catch
			// below swallows.
			KeyUtil.validate(name, (String) key, new KeyUtil.CallBack() {
				@Override
				public Element callBack(String key, long beginTime) throws Exception {
					cacheEvict(key);
					MonitorThreadLocalHandler.put("CACHE_EVICT", key, beginTime,
							System.currentTimeMillis());
					return null;
				}});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Element get(Object key) {
		if (!cacheable)
			return null;
		try {
			return KeyUtil.validate(name, (String) key, new KeyUtil.CallBack() {
				@Override
				public Element callBack(String key, long beginTime) throws Exception {
					// The cast needs the backend to return what cachePut stored, which is always
					// an Element built in put.
					Element ele = (Element) cacheGet(key);
					MonitorThreadLocalHandler.put("CACHE_GET", key, beginTime,
							System.currentTimeMillis());
					return ele;
				}});
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void put(Object keyObject, Object valueObject) {
		if (!cacheable)
			return;
		final String key = (String) keyObject;
		try {
			KeyUtil.validate(name, key, new KeyUtil.CallBack() {
				@Override
				public Element callBack(String key, long beginTime) throws Exception {
					// Each stored value is wrapped in an Element keyed by the rewritten key, so
					// shard suffixes are part of the stored key.
					final Object value = valueObject;
					Element element = new Element(key, value);
					cachePut(key, element);
					MonitorThreadLocalHandler.put("CACHE_PUT", key, beginTime,
							System.currentTimeMillis());
					return null;
				}});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
