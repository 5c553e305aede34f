/*
 * Checks that a SetuThreadPoolExecutor wraps each submitted SetuThread with the registered
 * handlers' init and clear on the worker thread. It also checks that the pool appears, under its
 * given name, in the JSON returned by getDescribeThreadPoolManageJson. Calls are recorded only
 * when they come from this pool's threads, so handler runs on other threads do not disturb the
 * expected list.
 */
package org.elmelin.framework.thread;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

public class SetuThreadPoolExecutorTest {

	/**
	 * Synchronized because the pool thread adds entries while the test thread later reads them.
	 */
	static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	/** Notes init and clear on the pool's threads. */
	static class PoolThreadHandler extends AbstractSetuThreadLocalHandler {
		@Override
		public void init() {
			note("init");
		}

		@Override
		public void clear() {
			note("clear");
		}
	}

	static void note(String call) {
		// The prefix is "SETU_OFFLINE_" plus the pool name given to the constructor, so only
		// threads of this test's pool are recorded.
		if (Thread.currentThread().getName().startsWith("SETU_OFFLINE_h13Pool_")) calls.add(call + " " + Thread.currentThread().getName());
	}

	@Test
	public void poolDescribesItselfAndRunsSetuThreadsBetweenInitAllAndClearAll() throws Exception {
		new PoolThreadHandler();
		// One core and one maximum thread, so the single task runs on thread number 1.
		SetuThreadPoolExecutor pool = new SetuThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), "h13Pool");
		pool.submit(new SetuThread() {
			@Override
			public void runCustom() {
				note("run");
			}
		}).get();
		assertEquals(Arrays.asList("init SETU_OFFLINE_h13Pool_1", "run SETU_OFFLINE_h13Pool_1", "clear SETU_OFFLINE_h13Pool_1"), calls);

		Map<?, ?> described = new ObjectMapper().readValue(SetuThreadPoolExecutor.getDescribeThreadPoolManageJson(), Map.class);
		// The description maps each pool name to a list of entries; this pool is the first entry
		// under "h13Pool".
		Map<?, ?> h13Pool = (Map<?, ?>) ((List<?>) described.get("h13Pool")).get(0);
		assertEquals(1, h13Pool.get("corePoolSize"));
		// One submitted task gives a taskCount of 1.
		assertEquals(1, h13Pool.get("taskCount"));
		pool.shutdown();
	}
}
