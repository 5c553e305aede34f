/*
 * Exposes the framework's caches over HTTP. Every handler passes a Callable to answer, which runs
 * it inside buildReturnJson and puts its result under data; a thrown exception leaves the Callable
 * and is left to buildReturnJson. Parameters come from SetuThreadLocalHandler rather than the
 * request object. The lock and unlock handlers must share a key, and the send and received
 * handlers share the message bus.
 */
package org.elmelin.example.controller;

import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.elmelin.example.message.ExampleMessageReceiver;
import org.elmelin.example.message.ExampleMessageSender;
import org.elmelin.example.service.ExampleCacheService;
import org.elmelin.framework.cache.console.CacheApplicationUtils;
import org.elmelin.framework.cache.exception.CacheDataErrorException;
import org.elmelin.framework.cache.redis.RediscacheCache;
import org.elmelin.framework.cache.util.SetuRedisLockUtil;
import org.elmelin.framework.context.data.SetuHttpModule;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.exception.BusinessWarnException;
import org.elmelin.framework.thread.SetuThreadLocalHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.Cache;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * The cache jobs, each answering {code, msg, data, time}: Spring's cache on EXAMPLE_CACHE, direct
 * Redis calls, the lock, the message bus, EhCache and the static version.
 */
@Controller
@RequestMapping("/cache")
public class CacheController extends SetuHttpModule {

	private static final Logger logger = LoggerFactory.getLogger(CacheController.class);

	@Autowired
	private ExampleCacheService cacheService;

	@Autowired
	private ExampleMessageSender messageSender;

	@Autowired
	private ExampleMessageReceiver messageReceiver;

	/**
	 * Shared by every handler. data.call() runs inside the Driven, so its return value becomes
	 * data and its exceptions reach buildReturnJson unchanged.
	 */
	private void answer(HttpServletRequest request, HttpServletResponse response, Callable<?> data) {
		buildReturnJson(logger, request, response, (returnMap, list) -> {
			returnMap.put("data", data.call());
			return null;
		});
	}

	/** @Cacheable: the method runs once, later calls read Redis (key = id) */
	@RequestMapping("/find")
	public void find(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> cacheService.find(SetuThreadLocalHandler.getParam("id")));
	}

	@RequestMapping("/evict")
	public void evict(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> {
			cacheService.evict(SetuThreadLocalHandler.getParam("id"));
			return "evicted";
		});
	}

	/** @Cacheable with a sharded key: one entry per user */
	@RequestMapping("/mine")
	public void mine(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> cacheService.mine());
	}

	/**
	 * RediscacheCache's own calls on EXAMPLE_CACHE: a value with expiry, a list, a hash read by
	 * HSCAN, a counter, the keys by pattern.
	 */
	@RequestMapping("/direct")
	public void direct(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> {
			RediscacheCache cache = (RediscacheCache) CacheApplicationUtils.getRediscacheCacheManager().getCache("EXAMPLE_CACHE");
			cache.put("exampleValue", SetuThreadLocalHandler.getParam("value"), 60);
			// Deleting first keeps the list at exactly a, b. Without it, each call would append
			// two more entries.
			cache.delete("exampleList");
			cache.rightPush("exampleList", "a");
			cache.rightPush("exampleList", "b");
			cache.hAdd("exampleHash", "f1", "one");
			cache.hAdd("exampleHash", "f2", "two");
			cache.hAdd("exampleHash", "g1", "other");
			// Answers six values in order. The pattern f* matches f1 and f2 but not g1, and the
			// TTL is at most 60. From a fresh cache the counter reads 1, 2, 3 on successive calls,
			// since nothing resets it.
			return Arrays.asList(cache.get("exampleValue"), cache.ttl("exampleValue"), cache.rangeAll("exampleList"),
					cache.hScan("exampleHash", "f*"), cache.increment("exampleCounter", 1), cache.keys("example*"));
		});
	}

	/** SetuRedisLockUtil: key CacheController_&lt;key&gt; in SETU_LOCK_CACHE for 60 s; a held key answers -303 */
	@RequestMapping("/lock")
	public void lock(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> {
			try {
				SetuRedisLockUtil.lock(this, SetuThreadLocalHandler.getParam("key"), 60);
			} catch (CacheDataErrorException e) {
				// The lock failure is rethrown as a BusinessWarnException with the same message
				// and code, so that code reaches the answer.
				throw new BusinessWarnException(e.getMessage(), e.getCode());
			}
			return "locked";
		});
	}

	@RequestMapping("/unlock")
	public void unlock(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> {
			// Must get the same key as /lock, because this controller instance supplies the same
			// prefix for both.
			SetuRedisLockUtil.unLock(this, SetuThreadLocalHandler.getParam("key"));
			return "unlocked";
		});
	}

	@RequestMapping("/message/send")
	public void send(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> {
			messageSender.sendMessage(SetuThreadLocalHandler.getParam("text"));
			return "sent";
		});
	}

	@RequestMapping("/message/received")
	public void received(HttpServletRequest request, HttpServletResponse response) {
		// Reads the receiver's received field at call time, so it shows only what arrived before
		// this request.
		answer(request, response, () -> messageReceiver.received);
	}

	/**
	 * EhCache's SETU_ROOT_CACHE: put, put again, evict; the listeners of ehcache.xml log each one.
	 */
	@RequestMapping("/ehcache")
	public void ehcache(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> {
			Cache cache = CacheApplicationUtils.getRootEhCacheManager();
			String key = SetuThreadLocalHandler.getParam("key");
			// The second put replaces the first, so the read below returns the request's value,
			// not first. Evicting after the read leaves no entry behind.
			cache.put(key, "first");
			cache.put(key, SetuThreadLocalHandler.getParam("value"));
			// get returns a wrapper, which is present here because the key was just written.
			Object value = cache.get(key).get();
			cache.evict(key);
			return value;
		});
	}

	/** the static version shared in the root cache (key static_version) */
	@RequestMapping("/version")
	public void version(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> SetuSystemUtil.getStaticVersion());
	}

	@RequestMapping("/version/refresh")
	public void refreshVersion(HttpServletRequest request, HttpServletResponse response) {
		answer(request, response, () -> {
			// The result of this first read is dropped; only the value read after
			// refreshStaticVersion is answered.
			SetuSystemUtil.getStaticVersion();
			SetuSystemUtil.refreshStaticVersion();
			return SetuSystemUtil.getStaticVersion();
		});
	}
}
