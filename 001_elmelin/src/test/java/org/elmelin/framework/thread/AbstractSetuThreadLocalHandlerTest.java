/*
 * Checks that the static initAll and clearAll calls run every registered thread-local handler in
 * ascending priority order. The built-in request, thread-info and monitor handlers are set by
 * initAll and cleared by clearAll. A handler that throws in init or clear does not stop the
 * handlers after it. The priority 9999 handler records whether the ORM thread-local is set at that
 * point: it is still set during init and already gone during clear.
 */
package org.elmelin.framework.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.elmelin.framework.monitor.thread.MonitorThreadLocalHandler;
import org.elmelin.framework.orm.thread.OrmThreadLocalHandler;
import org.elmelin.framework.thread.handler.ThreadInfoThreadLocalHandler;
import org.junit.Test;

public class AbstractSetuThreadLocalHandlerTest {

	/**
	 * The list is static and never cleared, so the exact-list assertion assumes only this test
	 * adds to it.
	 */
	static final List<String> calls = new ArrayList<>();

	/** Runs first and fails, after noting the call. */
	static class FailingFirstHandler extends AbstractSetuThreadLocalHandler {
		FailingFirstHandler() {
			// Priority -1 puts this handler ahead of the framework handlers, so its exceptions
			// occur before they run.
			super(-1);
		}

		@Override
		public void init() {
			calls.add("first.init");
			throw new IllegalStateException("init fails");
		}

		@Override
		public void clear() {
			calls.add("first.clear");
			throw new IllegalStateException("clear fails");
		}
	}

	/** Runs last, like SetuActionMonitor, and notes whether the ORM state is already cleared. */
	static class LastHandler extends AbstractSetuThreadLocalHandler {
		LastHandler() {
			super(9999);
		}

		@Override
		public void init() {
			calls.add("last.init orm " + (OrmThreadLocalHandler.daoOperatorStack.get() != null));
		}

		@Override
		public void clear() {
			calls.add("last.clear orm " + (OrmThreadLocalHandler.daoOperatorStack.get() != null));
		}
	}

	@Test
	public void initAllAndClearAllRunEveryHandlerInPriorityOrder() {
		// The instances are not kept, so the test relies on each constructor registering its
		// handler. The expected list holds a single first.init, so the second FailingFirstHandler
		// must not add a second run.
		new LastHandler();
		new FailingFirstHandler();
		new FailingFirstHandler();

		AbstractSetuThreadLocalHandler.initAll();
		assertNotNull(SetuThreadLocalHandler.getRequestParams());
		assertNotNull(ThreadInfoThreadLocalHandler.threadInfoLocal.get());
		assertNotNull(MonitorThreadLocalHandler.monitorLocal.get());

		AbstractSetuThreadLocalHandler.clearAll();
		assertNull(SetuThreadLocalHandler.getRequestParams());
		assertNull(ThreadInfoThreadLocalHandler.threadInfoLocal.get());
		assertNull(MonitorThreadLocalHandler.monitorLocal.get());

		// "last.init orm true" and "last.clear orm false" show the ORM handler is set up before
		// the priority 9999 handler and cleared before it.
		assertEquals(Arrays.asList("first.init", "last.init orm true", "first.clear", "last.clear orm false"), calls);
	}
}
