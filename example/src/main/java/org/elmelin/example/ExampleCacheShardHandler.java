package org.elmelin.example;

import org.elmelin.framework.cache.CacheShardHandler;
import org.elmelin.framework.session.thread.SessionThreadLocalHandler;

/**
 * The shard of a cache key that contains APPEND_SHARDFLAG: the request's user, so
 * "mineAPPEND_SHARDFLAG" is stored as "mineAPPEND_SHARDFLAG_S_&lt;userId&gt;". The filter sets it on the
 * thread of each request it lets through.
 */
public class ExampleCacheShardHandler implements CacheShardHandler {

	public String getShardValue() {
		return SessionThreadLocalHandler.localSession.get().getUserId();
	}
}
