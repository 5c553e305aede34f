package org.elmelin.example.service;

import java.util.concurrent.atomic.AtomicInteger;

import org.elmelin.framework.session.thread.SessionThreadLocalHandler;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

/**
 * Spring's cache annotations on EXAMPLE_CACHE (setuIntegratedConfiguration.xml: its own Redis
 * index and timeout), served by RediscacheCacheManager.
 */
@Service
public class ExampleCacheService {

	private final AtomicInteger calls = new AtomicInteger();

	/**
	 * Runs on a miss only: the answer counts the runs, so a value read from Redis keeps its number.
	 */
	@Cacheable("EXAMPLE_CACHE")
	public String find(String id) {
		return id + " #" + calls.incrementAndGet();
	}

	@CacheEvict("EXAMPLE_CACHE")
	public void evict(String id) {
	}

	/**
	 * One entry per user: the key's APPEND_SHARDFLAG takes the request's shard
	 * (ExampleCacheShardHandler).
	 */
	@Cacheable(value = "EXAMPLE_CACHE", key = "'mineAPPEND_SHARDFLAG'")
	public String mine() {
		return SessionThreadLocalHandler.localSession.get().getUserId() + " #" + calls.incrementAndGet();
	}
}
