package org.elmelin.framework.cache.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.elmelin.framework.cache.AbstractCacheTest;
import org.elmelin.framework.cache.console.CacheApplicationUtils;
import org.elmelin.framework.cache.redis.RediscacheCache;
import org.junit.AfterClass;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * An application's sender and receiver on one channel; the context's scheduler runs their checks
 * every second.
 */
public class SetuMessageTest extends AbstractCacheTest {

	static final String CHANNEL = "cacheTestChannel";

	public static class AppSender extends SetuMessageSubjct {
		@Override
		public void initChannel() {
			channel = CHANNEL;
		}
	}

	public static class AppReceiver extends SetuMessageHandler {
		final List<SetuMessage> received = new CopyOnWriteArrayList<>();

		@Override
		public void initChannel() {
			channel = CHANNEL;
		}

		@Override
		public void dealMessage(Object object, SetuMessage message) {
			received.add(message);
			if ("fail".equals(object)) {
				throw new IllegalStateException("cacheTest");
			}
		}
	}

	@Autowired
	AppSender sender;

	@Autowired
	AppReceiver receiver;

	@Test
	public void aMessageReachesTheReceiverOnceAndIsThenRemoved() throws Exception {
		// another application's sender, on a channel of its own, starts after this one
		new SetuMessageSubjct() {
			@Override
			public void initChannel() {
				channel = CHANNEL + "Other";
			}
		}.afterPropertiesSet();
		sender.sendMessage("hello");
		String key = awaitReceived("hello", 1);
		await(() -> CacheApplicationUtils.getMsgBeanRediscacheCache().get(key) == null);
		assertEquals(1, count(key));
	}

	/**
	 * Beside a second subscribed application that never answers (cacheTestMute, checked first).
	 */
	@Test
	public void aFailingReceiverGetsItAgainAfterTheDelayThenItLandsInTheErrorListOnce() throws Exception {
		RediscacheCache msgCache = CacheApplicationUtils.getMsgRediscacheCache();
		msgCache.sAdd(CHANNEL + "_REGISTER", "cacheTestMute");
		sender.sendMessage("fail");
		msgCache.sRemove(CHANNEL + "_REGISTER", "cacheTestMute");
		String key = awaitReceived("fail", 1);
		try {
			backdate(key, 0);
			awaitReceived("fail", 2);
			// the checks of the next seconds resend nothing: the next resend waits for its delay
			Thread.sleep(2500);
			assertEquals(2, count(key));
			backdate(key, 4);
			await(() -> msgCache.rangeAll(CHANNEL + "_ERROR").contains(key));
			Thread.sleep(2500);
			assertEquals(1, Collections.frequency(msgCache.rangeAll(CHANNEL + "_ERROR"), key));
			assertEquals(2, count(key));
		} finally {
			CacheApplicationUtils.getMsgBeanRediscacheCache().delete(key);
		}
	}

	@Test
	public void aKeyWhoseMessageIsGoneLeavesNoLock() throws Exception {
		CacheApplicationUtils.getMsgRediscacheCache().leftPush(CHANNEL + "_cacheTest", "cacheTestGone");
		await(() -> CacheApplicationUtils.getMsgRediscacheCache().lSize(CHANNEL + "_cacheTest") == 0);
		Thread.sleep(500);
		assertFalse(CacheApplicationUtils.getLockRediscacheCache().exists("cacheTestGone"));
	}

	@Test
	public void anUnsubscribedApplicationLeavesTheRegister() {
		SetuMessageRegister.onUnsubscribe(CHANNEL);
		try {
			assertFalse(CacheApplicationUtils.getMsgRediscacheCache().sExist(CHANNEL + "_REGISTER", "cacheTest"));
		} finally {
			receiver.subscribe();
		}
	}

	@AfterClass
	public static void clean() {
		SetuMessageRegister.onUnsubscribe(CHANNEL);
		CacheApplicationUtils.getMsgRediscacheCache().delete(Arrays.asList(CHANNEL, CHANNEL + "_ERROR", CHANNEL + "_cacheTest", CHANNEL + "_cacheTestMute"));
	}

	long count(String key) {
		return receiver.received.stream().filter(m -> m.key.equals(key)).count();
	}

	/**
	 * Waits for the times-th delivery of object, and gives its message key.
	 */
	String awaitReceived(Object object, int times) throws Exception {
		await(() -> receiver.received.stream().filter(m -> m.object.equals(object)).count() >= times);
		return receiver.received.stream().filter(m -> m.object.equals(object)).findFirst().get().key;
	}

	/**
	 * Once the failure is stored, moves the route's send time half an hour back, as if the delay
	 * had passed, and sets its count of resends; under the same lock the checks take.
	 */
	static void backdate(String key, int times) throws Exception {
		await(() -> {
			if (!CacheApplicationUtils.getLockRediscacheCache().setNx(key, "cacheTest", 60)) {
				return false;
			}
			try {
				SetuMessage message = (SetuMessage) CacheApplicationUtils.getMsgBeanRediscacheCache().get(key);
				SetuMessageRoute route = message.routeInfos.get("cacheTest");
				if (route.status != 2) {
					return false;
				}
				route.time -= 1800000;
				route.times = times;
				CacheApplicationUtils.getMsgBeanRediscacheCache().put(key, message);
				return true;
			} finally {
				CacheApplicationUtils.getLockRediscacheCache().delete(key);
			}
		});
	}

	static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}
}
