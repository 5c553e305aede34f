/*
 * Drives the monitor from outside, through the platform MBeanServer. Each request passes a
 * DefaultSetuFilter subclass into a mock servlet, on the calling thread. The tests read the
 * SetuMonitor MBean's counters by attribute name and call its operations by name. The class setup
 * changes static settings and the teardown restores them. Each test uses its own URLs and checks
 * that in-flight counters fall back to zero after the work ends.
 */
package org.elmelin.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.elmelin.framework.cache.console.CacheApplicationUtils;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.http.filter.DefaultSetuFilter;
import org.elmelin.framework.http.filter.SetuFilterHandler;
import org.elmelin.framework.session.thread.SessionThreadLocalHandler;
import org.elmelin.framework.thread.SetuThread;
import org.elmelin.framework.utils.EnvironmentHelper;
import org.elmelin.monitor.action.SetuActionMonitor;
import org.elmelin.monitor.management.SetuMonitorBean;
import org.elmelin.monitor.management.SetuMonitorStatManager;
import org.elmelin.monitor.management.SetuMonitorThreadBean;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * The JMX monitor on the platform MBeanServer, with MonitorSwitch on and the JMX port property set
 * before the context starts; the application's registration on the test Redis (SETU_URL_CACHE).
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:org/elmelin/monitor/monitorTestContext.xml")
public class SetuMonitorTest {

	/**
	 * Name the context registers under: it is checked in the APPLICATION set and in the set named
	 * APP + "_JMX".
	 */
	static final String APP = "h14MonitorTest";

	/**
	 * Its value, 19086, must appear as ip:19086 in the JMX address the context publishes.
	 */
	static final String PORT = "com.sun.management.jmxremote.port";

	/**
	 * Every attribute read and operation call in these tests goes through this server.
	 */
	static final MBeanServer server = ManagementFactory.getPlatformMBeanServer();

	/**
	 * The ObjectName of the monitor MBean, built in switchOn.
	 */
	static ObjectName name;

	/**
	 * Captured when the class loads, so switchOff can put back the name that was in effect before
	 * APP replaced it.
	 */
	static String applicationName = SetuSystemUtil.applicationName;

	@BeforeClass
	public static void switchOn() throws Exception {
		name = new ObjectName("org.elmelin.monitor:type=SetuMonitor");
		SetuSystemUtil.monitorSwitch = true;
		SetuSystemUtil.applicationName = APP;
		System.setProperty(PORT, "19086");
		// Unbinds any session left on this thread, since every request here runs on the JUnit
		// thread.
		SessionThreadLocalHandler.localSession.remove();
	}

	@AfterClass
	public static void switchOff() {
		SetuSystemUtil.monitorSwitch = false;
		SetuSystemUtil.applicationName = applicationName;
		// Cleared so later classes in the same JVM do not see the port.
		System.clearProperty(PORT);
	}

	/** The application's filter: the chain is the request. */
	static class AppFilter extends DefaultSetuFilter {
		@Override
		protected boolean dealFilter(SetuFilterHandler handler, HttpServletRequest request, HttpServletResponse response, FilterChain chain) throws IOException, ServletException {
			// Passes straight to the chain, so the servlet's work runs within the filter's
			// counting.
			chain.doFilter(request, response);
			return true;
		}
	}

	/** One request to url; the servlet runs inside before writing "done". */
	private static String request(String url, Runnable inside) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// A new filter per call. MockFilterChain ends at the servlet, which runs synchronously
		// here, so inside sees the request while it is in flight and can even make a nested
		// request.
		new AppFilter().doFilter(new MockHttpServletRequest("GET", url), response, new MockFilterChain(new HttpServlet() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
				inside.run();
				res.getWriter().write("done");
			}
		}));
		// "done" when the servlet ran; otherwise the body the filter wrote in its place, such as
		// the limit error JSON.
		return response.getContentAsString();
	}

	private static Object attribute(String attribute) throws Exception {
		return server.getAttribute(name, attribute);
	}

	/**
	 * Builds the signature from the argument types so it matches the MBean's primitive parameters.
	 * For example, ("/app/limit", true, 1) becomes String, boolean, int; a boxed Boolean, Integer
	 * or Long maps to its primitive, and anything else is sent as String.
	 */
	private static Object invoke(String operation, Object... params) throws Exception {
		String[] types = new String[params.length];
		for (int i = 0; i < params.length; i++) {
			types[i] = params[i] instanceof Boolean ? "boolean" : params[i] instanceof Integer ? "int" : params[i] instanceof Long ? "long" : "java.lang.String";
		}
		return server.invoke(name, operation, params, types);
	}

	@Test
	public void contextStartRegistersTheMBeanAndTheApplicationWithItsJmxAddress() {
		assertTrue(server.isRegistered(name));
		assertTrue(CacheApplicationUtils.getUrlRediscacheCache().sMembers("APPLICATION").contains(APP));
		// The published address is this host's IP plus the port set in switchOn.
		assertTrue(CacheApplicationUtils.getUrlRediscacheCache().sMembers(APP + "_JMX").contains(EnvironmentHelper.getIp() + ":19086"));
	}

	@Test
	public void eachRequestIsCountedWhileInFlightAndShownPerThread() throws Exception {
		List<Object> seen = new ArrayList<>();
		assertEquals("done", request("/app/count", () -> {
			try {
				seen.add(attribute("CurrentHttpRequestCount"));
				// The servlet runs on the calling thread, so looking up the current thread id
				// finds this request's record, whose action is its URL.
				seen.add(((SetuMonitorThreadBean) invoke("getMonitoThreadBean", Thread.currentThread().getId())).getAction());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}));
		assertEquals(1, seen.get(0));
		assertEquals("/app/count", seen.get(1));
		// Both in-flight counters return to zero once the request ends.
		assertEquals(0, attribute("CurrentHttpRequestCount"));
		assertEquals(0, attribute("CurrentTotalCount"));
		// The per-URL total keeps the finished request.
		assertEquals(1, ((SetuMonitorBean) invoke("getHttpMonitorBean", "/app/count")).getTotalCount());
		// The per-thread entry is removed when its request ends.
		assertEquals(0, ((String[]) attribute("MonitoThreadInfoKeySet")).length);
	}

	@Test
	public void aLimitStopsTheUrlOrCapsWhatRunsAtOnce() throws Exception {
		request("/app/limit", () -> {});
		// Switching the limit on with 0 makes the next request get code -601 instead of reaching
		// the servlet.
		invoke("setLimitCount", "/app/limit", true, 0);
		assertTrue(request("/app/limit", () -> {}).contains("\"code\":-601"));

		// With 1, the outer request holds the only slot, so the nested request to the same URL
		// gets -602 while the outer one still finishes with "done".
		invoke("setLimitCount", "/app/limit", true, 1);
		List<String> nested = new ArrayList<>();
		assertEquals("done", request("/app/limit", () -> {
			try {
				nested.add(request("/app/limit", () -> {}));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}));
		assertTrue(nested.get(0).contains("\"code\":-602"));
		// A refused request does not leave the in-flight count raised.
		assertEquals(0, attribute("CurrentHttpRequestCount"));

		// Switching the limit off lets the request through again, whatever count is passed.
		invoke("setLimitCount", "/app/limit", false, 0);
		assertEquals("done", request("/app/limit", () -> {}));
	}

	@Test
	public void resetClearsOneUrlAndResetAllEveryUrlAndTheTotals() throws Exception {
		request("/app/a", () -> {});
		request("/app/b", () -> {});
		// reset clears only /app/a; /app/b keeps its one request until resetAll, which also zeroes
		// the static totalCount.
		invoke("reset", "/app/a");
		assertEquals(0, ((SetuMonitorBean) invoke("getMonitorBean", "/app/a")).getTotalCount());
		assertEquals(1, ((SetuMonitorBean) invoke("getMonitorBean", "/app/b")).getTotalCount());
		invoke("resetAll");
		assertEquals(0, ((SetuMonitorBean) invoke("getMonitorBean", "/app/b")).getTotalCount());
		assertEquals(0, SetuMonitorStatManager.totalCount.get());
	}

	@Test
	public void quartzAndDubboWorkIsCountedAndBalanced() throws Exception {
		List<Object> seen = new ArrayList<>();
		SetuThread task = new SetuThread() {
			@Override
			public void runCustom() {
				try {
					seen.add(attribute("CurrentQuartzCount"));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		};
		// run wraps runCustom, so the quartz counter is 1 inside and 0 after. The entry is keyed
		// by "thread:" plus the class's toString, which starts with "class ".
		task.run();
		assertEquals(1, seen.get(0));
		assertEquals(0, attribute("CurrentQuartzCount"));
		assertEquals(1, ((SetuMonitorBean) invoke("getQuartzMonitorBean", "thread:" + task.getClass())).getTotalCount());
		// Nothing is left on the thread once the task returns.
		assertNull(SetuActionMonitor.actionLocal.get());

		SetuActionMonitor.increaseDubboCounter("noteService.list");
		assertEquals(1, attribute("CurrentDubboRequestCount"));
		// The decrease names the same call with a "dubbo:" prefix and the current thread id, and
		// brings both the dubbo count and the total count back to zero.
		SetuActionMonitor.decreaseCounter("dubbo:noteService.list", null, 0, 0, Thread.currentThread().getId(), 5);
		assertEquals(0, attribute("CurrentDubboRequestCount"));
		assertEquals(0, attribute("CurrentTotalCount"));
	}
}
