/*
 * Storage operations a cache backend supplies; AbstractCache calls cacheGet, cachePut and
 * cacheEvict with keys already rewritten by KeyUtil.buildKey.
 */
package org.elmelin.framework.cache;

import java.util.Collection;

public interface CacheOperator {

	public Object cacheGet(String key) throws Exception;

	public void cachePut(String key, Object element) throws Exception;

	public void cacheEvict(String key) throws Exception;

	public void cacheEvicts(Collection<String> key) throws Exception;

	public boolean removeAll();

}
