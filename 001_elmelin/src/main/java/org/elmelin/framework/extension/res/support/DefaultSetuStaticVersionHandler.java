/*
 * Keeps the version in the root cache of the Redis cache manager and creates one the first time a
 * read finds none.
 */
package org.elmelin.framework.extension.res.support;

import org.elmelin.framework.cache.console.CacheApplicationUtils;
import org.elmelin.framework.extension.res.SetuStaticVersionHandler;

public class DefaultSetuStaticVersionHandler implements SetuStaticVersionHandler {

	@Override
	public void updateStaticVersion(double version) {
		CacheApplicationUtils.getRediscacheCacheManager().getRootCache().put(STATIC_VERSION, version);
	}

	@Override
	public double synchronizedStaticVersion() {
		Object obj = CacheApplicationUtils.getRediscacheCacheManager().getRootCache().get(STATIC_VERSION);
		if(obj == null) {
			// Seeds a value in [1.0, 1.999] from the millisecond part of the clock, e.g. a time
			// ending in 347 gives 1.347, and stores it so later reads agree.
			double version = (System.currentTimeMillis() % 1000) / 1000.0 + 1;
			updateStaticVersion(version);
			return version;
		}
		// The cast requires the cached object to be a Double.
		return (double) obj;
	}
	
	public static void main(String[] args) {
		System.out.println((System.currentTimeMillis () % 1000) / 1000.0);
	}

}
