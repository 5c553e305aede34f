/*
 * Sends requests through a test filter and controller, backed by a Spring context and a Redis
 * server, and checks the session data that SetuSessionUtil keeps there. In the root cache each
 * session sits under its client key run through ShiftEncryptUtil.encode. Each user id maps to a
 * list of that user's session keys plus marker entries such as TIME_ values and update flags. call
 * sets up and clears the thread-locals around AppFilter and AppController. login records the users
 * and client keys it creates, and clean deletes them from Redis, together with their debug
 * entries, after each test. clean also resets onlyOneLogin.
 */
package org.elmelin.framework.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.elmelin.framework.authorization.AbstractSetcModulePlatformAuthorizationManager;
import org.elmelin.framework.authorization.bean.impl.SetuVerify;
import org.elmelin.framework.bean.EntityBean;
import org.elmelin.framework.bean.EntityMapper;
import org.elmelin.framework.cache.console.CacheApplicationUtils;
import org.elmelin.framework.cache.redis.RediscacheCache;
import org.elmelin.framework.context.dao.impl.BaseDaoImpl;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.exception.BusinessWarnException;
import org.elmelin.framework.http.controller.SetuBaseController;
import org.elmelin.framework.http.filter.AbstractSetuSessionFilter;
import org.elmelin.framework.http.filter.BeforeHandler;
import org.elmelin.framework.http.filter.SetuSessionFilterTest;
import org.elmelin.framework.session.controller.SetuSessionDispatch;
import org.elmelin.framework.session.exception.SessionSetuErrorCode;
import org.elmelin.framework.session.thread.SessionThreadLocalHandler;
import org.elmelin.framework.session.util.SetuAutoLoginExecutor;
import org.elmelin.framework.session.util.SetuSessionUtil;
import org.elmelin.framework.thread.AbstractSetuThreadLocalHandler;
import org.elmelin.framework.utils.encrypt.ShiftEncryptUtil;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/**
 * Login, validation, auto-login, logout, write-back, stale-key cleanup, the SETU-DEBUG page and
 * audit fields, driven through an application's filter against Redis on 127.0.0.1:6379.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:setuSessionTest.xml")
public class SetuSessionRedisTest {

	/**
	 * A token that the authority configuration loaded in setUp accepts. Auto-login keys are built
	 * as the prefix plus TOKEN, an underscore and the user id.
	 */
	static final String TOKEN = "h12-token";
	/**
	 * Counts AUTO_LOGIN calls across tests, so a test compares against the value it read at its
	 * start.
	 */
	static final AtomicInteger autoLogins = new AtomicInteger();

	public static class AppSession extends AbStractSetuSession {
		private static final long serialVersionUID = 1L;

		public String getShardingFlag() {
			return null;
		}

		/**
		 * Reads back the user id that the login url or AUTO_LOGIN stored as a session attribute.
		 */
		public String getUserId() {
			return (String) getAttribute(USERID);
		}

		public String getUserName() {
			return "name-" + getUserId();
		}
	}

	/**
	 * Counts each call and stores the user id in the session, which is all the echo url needs.
	 */
	static final SetuAutoLoginExecutor AUTO_LOGIN = (userId, domainName, session) -> {
		autoLogins.incrementAndGet();
		session.setAttribute(AbStractSetuSession.USERID, userId);
	};

	/**
	 * Validates every url but the login url: by clientKey, or by token and userId for a caller
	 * listed under authority; a failure is answered with its code.
	 */
	static class AppFilter extends AbstractSetuSessionFilter {
		@Override
		public BeforeHandler before(String url, HttpServletRequest request, HttpServletResponse response) throws IOException {
			BeforeHandler beforeHandler = new BeforeHandler();
			// The login url passes without validation, since it is what creates the session.
			if (url.endsWith("/login")) {
				return beforeHandler;
			}
			try {
				String token = request.getParameter(AbStractSetuSession.TOKEN);
				// The token is looked up among the verified callers; a token that isn't there
				// fails at once, before validate runs.
				SetuVerify verify = token == null ? null : AbstractSetcModulePlatformAuthorizationManager.setuVerifieMap.get(token);
				if (token != null && verify == null) {
					throw new BusinessWarnException(SessionSetuErrorCode.LOGIN_NO_VERIFY_SESSION);
				}
				// validate is given the client key or, for a token caller, the token, the user id
				// and the verified caller's name. AUTO_LOGIN builds the session on a token
				// caller's first call.
				SetuSessionUtil.validate(request.getParameter(AbStractSetuSession.CLIENTKEY), token, request.getParameter(AbStractSetuSession.USERID),
						verify == null ? null : verify.getName(), AUTO_LOGIN);
			} catch (BusinessWarnException e) {
				// The error is written as code=<errorCode> <message>. Setting forword keeps the
				// request away from the controller, so the body holds only this text.
				response.getWriter().write("code=" + e.errorCode + " " + e.getMessage());
				beforeHandler.forword = true;
			}
			return beforeHandler;
		}

		@Override
		public void after(String url, BeforeHandler beforeHandler, HttpServletRequest request, HttpServletResponse response, AbStractSetuSession session) {
		}

		@Override
		public void errorHandler(String url, HttpServletRequest request, HttpServletResponse response, Exception e, AbStractSetuSession session) {
		}
	}

	/**
	 * An entity with only the audit fields, used to see which values createSelf fills in from the
	 * session and the request.
	 */
	public static class AuditEntity extends EntityBean<AuditEntity, AuditEntity, EntityMapper> {
		private static final long serialVersionUID = 1L;
		String xtLrrid;
		String xtLrip;
		String xtZhxgrid;
	}

	/**
	 * The application's controllers behind the filter.
	 */
	static class AppController extends SetuBaseController {
		void handle(HttpServletRequest request, HttpServletResponse response) throws IOException {
			String url = request.getRequestURI();
			if (url.endsWith("/login")) {
				// The user id from the request becomes a session attribute before login stores the
				// session.
				setAttribute(AbStractSetuSession.USERID, request.getParameter("userId"));
				SetuSessionUtil.login(getSession());
				// The body is the new client key, which login() in the test returns.
				response.getWriter().write(getSession().getClientKey());
			} else if (url.endsWith("/logout")) {
				SetuSessionUtil.logout();
			} else if (url.endsWith("/set")) {
				setAttribute("note", request.getParameter("note"));
			} else if (url.endsWith("/audit")) {
				AuditEntity entity = new AuditEntity();
				try {
					new BaseDaoImpl<AuditEntity>().createSelf(entity);
				} catch (RuntimeException e) {
					// no table behind the entity: only the filled fields matter here
				}
				response.getWriter().write(entity.xtLrrid + "@" + entity.xtLrip + "/" + entity.xtZhxgrid);
			} else {
				// Echo reports the session's user and the note attribute; it prints note=null when
				// note was never set.
				response.getWriter().write("user=" + getSession().getUserId() + " note=" + getAttribute("note"));
			}
		}
	}

	/**
	 * JUnit creates a new instance for each test, so these lists hold only what the current test
	 * added.
	 */
	List<String> users = new ArrayList<>();
	List<String> clientKeys = new ArrayList<>();

	@BeforeClass
	public static void setUp() throws Exception {
		SetuSessionFilterTest.loadAuthorization();
		// Sessions are created as AppSession, whose getUserId the echo url prints.
		SetuSessionDispatch.sessionBeanClazz = AppSession.class;
	}

	@After
	public void clean() {
		for (String user : users) {
			// Logs each user out, then deletes the user's key list and token auto-login key
			// directly.
			SetuSessionUtil.logout(user);
			root().delete(user);
			root().delete(SetuSessionUtil.SETU_BS_OPEN_API_AUTO_LOGIN + TOKEN + "_" + user);
		}
		for (String clientKey : clientKeys) {
			// Session entries and debug entries are both keyed by the encoded client key.
			root().delete(ShiftEncryptUtil.encode(clientKey));
			CacheApplicationUtils.getSetuDebugRediscacheCache().delete(ShiftEncryptUtil.encode(clientKey));
		}
		// Some tests switch this static off to allow several logins; resetting it keeps the other
		// tests on single login.
		SetuSystemUtil.onlyOneLogin = true;
	}

	static RediscacheCache root() {
		return CacheApplicationUtils.getRootRediscacheCache();
	}

	/**
	 * One request as the container runs it: the request listener's thread set-up, the filter, the
	 * controller, the tear-down.
	 */
	static String call(String url, String... params) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", url);
		// params alternate name and value, so an odd count would index past the end.
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		// Thread-locals are set up before the filter and cleared in finally, so one call leaves
		// nothing behind for the next one on the same thread.
		AbstractSetuThreadLocalHandler.initAll();
		try {
			// The chain's servlet is the controller, reached only when the filter lets the request
			// through.
			new AppFilter().doFilter(request, response, new MockFilterChain(new HttpServlet() {
				private static final long serialVersionUID = 1L;

				@Override
				protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
					new AppController().handle(req, res);
				}
			}));
		} finally {
			AbstractSetuThreadLocalHandler.clearAll();
		}
		return response.getContentAsString();
	}

	/**
	 * Records the user and the returned client key for clean().
	 */
	String login(String userId) throws Exception {
		users.add(userId);
		String clientKey = call("/app/login", "userId", userId);
		clientKeys.add(clientKey);
		return clientKey;
	}

	@SuppressWarnings("unchecked")
	static List<String> userKeys(String userId) {
		return (List<String>) root().get(userId);
	}

	/**
	 * Polls up to 50 times at 100 ms intervals, about five seconds in all, for work that finishes
	 * after the request returns. The final assert makes a timeout fail the test.
	 */
	static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void loginStoresSessionAndSecondLoginEndsFirst() throws Exception {
		String first = login("h12-login");
		// After one login, the user's list holds only the encoded client key.
		assertEquals(Arrays.asList(ShiftEncryptUtil.encode(first)), userKeys("h12-login"));
		assertEquals("user=h12-login note=null", call("/app/echo", "clientKey", first));

		String second = login("h12-login");
		// With onlyOneLogin on, the second login deletes the first session, and using the first
		// key then gives -202.
		assertFalse(root().exists(ShiftEncryptUtil.encode(first)));
		assertTrue(call("/app/echo", "clientKey", first).startsWith("code=-202"));
		assertEquals("user=h12-login note=null", call("/app/echo", "clientKey", second));
	}

	@Test
	public void invalidEndedAndChangedSessionsGetTheirCodes() throws Exception {
		// A missing client key and an unknown one both give -202.
		assertTrue(call("/app/echo").startsWith("code=-202"));
		assertTrue(call("/app/echo", "clientKey", "h12-unknown").startsWith("code=-202"));

		String clientKey = login("h12-codes");
		// An extra entry in the user's list beside this session's key makes the call answer with
		// LOGIN_NOT_ONlY_ONE_RELOGIN_COMMOND and deletes the session.
		root().put("h12-codes", new ArrayList<>(Arrays.asList(ShiftEncryptUtil.encode(clientKey), "elsewhere")), 60);
		assertEquals("code=-202 " + SessionSetuErrorCode.LOGIN_NOT_ONlY_ONE_RELOGIN_COMMOND.errorMsg, call("/app/echo", "clientKey", clientKey));
		assertFalse(root().exists(ShiftEncryptUtil.encode(clientKey)));

		clientKey = login("h12-codes");
		List<String> keys = userKeys("h12-codes");
		// A ROLE_OR_OPER_UPDATE marker in the list gives -203; the USER_STATUS_UPDATE marker
		// further down gives -204.
		keys.add("ROLE_OR_OPER_UPDATE");
		root().put("h12-codes", keys, 60);
		assertTrue(call("/app/echo", "clientKey", clientKey).startsWith("code=-203"));

		clientKey = login("h12-codes");
		keys = userKeys("h12-codes");
		keys.add("USER_STATUS_UPDATE");
		root().put("h12-codes", keys, 60);
		assertTrue(call("/app/echo", "clientKey", clientKey).startsWith("code=-204"));
	}

	@Test
	public void tokenCallerIsAutoLoggedInOnceAndLogsOutItsKey() throws Exception {
		// No login call happens here, so the user is recorded for clean() by hand.
		users.add("h12-token-user");
		String key = SetuSessionUtil.SETU_BS_OPEN_API_AUTO_LOGIN + TOKEN + "_h12-token-user";
		int before = autoLogins.get();
		assertEquals("user=h12-token-user note=null", call("/app/echo", "token", TOKEN, "userId", "h12-token-user"));
		assertEquals("user=h12-token-user note=null", call("/app/echo", "token", TOKEN, "userId", "h12-token-user"));
		// Two calls but one auto-login, because the second call finds the session under the token
		// key.
		assertEquals(before + 1, autoLogins.get());
		assertEquals(Arrays.asList(key), userKeys("h12-token-user"));
		// A token missing from the verified map gives -205 before validate runs.
		assertTrue(call("/app/echo", "token", "h12-unlisted", "userId", "h12-token-user").startsWith("code=-205"));
		// Logging out with the token ends the session stored under the token key.
		call("/app/logout", "token", TOKEN, "userId", "h12-token-user");
		assertFalse(root().exists(key));
	}

	@Test
	public void logoutEndsCurrentSessionOrEveryOne() throws Exception {
		SetuSystemUtil.onlyOneLogin = false;
		String first = login("h12-logout");
		String second = login("h12-logout");
		// Logging out with one client key ends only that session; the other stays in the user's
		// list.
		call("/app/logout", "clientKey", first);
		assertFalse(root().exists(ShiftEncryptUtil.encode(first)));
		assertTrue(userKeys("h12-logout").contains(ShiftEncryptUtil.encode(second)));

		// logout(userId) ends every session the user has and removes the list itself.
		SetuSessionUtil.logout("h12-logout");
		assertFalse(root().exists(ShiftEncryptUtil.encode(second)));
		assertFalse(root().exists("h12-logout"));
	}

	@Test
	public void staleKeysAreClearedAfterRequest() throws Exception {
		SetuSystemUtil.onlyOneLogin = false;
		String clientKey = login("h12-stale");
		String live = ShiftEncryptUtil.encode(clientKey);
		// Seeds the list with an old TIME_0 marker, the live key and a key that has no session.
		root().put("h12-stale", new ArrayList<>(Arrays.asList("TIME_0", live, "h12-dead")), 60);
		call("/app/echo", "clientKey", clientKey);
		// The clean-up finishes after the request has returned, so the test polls for it.
		await(() -> !userKeys("h12-stale").contains("h12-dead"));
		List<String> keys = userKeys("h12-stale");
		// Afterwards the live key comes first, followed by a new TIME_ marker. The dead key is
		// gone, and the list has a TTL.
		assertEquals(live, keys.get(0));
		assertTrue(keys.get(1).startsWith("TIME_") && !keys.contains("TIME_0"));
		assertTrue(root().ttl("h12-stale") > 0);

		// the token path reads the TIME_ marker too
		users.add("h12-stale-token");
		call("/app/echo", "token", TOKEN, "userId", "h12-stale-token");
		// The first token call builds the user's list with two entries, the token key and a TIME_
		// marker, which the test then replaces.
		await(() -> userKeys("h12-stale-token").size() == 2);
		String tokenKey = SetuSessionUtil.SETU_BS_OPEN_API_AUTO_LOGIN + TOKEN + "_h12-stale-token";
		root().put("h12-stale-token", new ArrayList<>(Arrays.asList(tokenKey, "TIME_0", "h12-dead")), 60);
		call("/app/echo", "token", TOKEN, "userId", "h12-stale-token");
		await(() -> !userKeys("h12-stale-token").contains("h12-dead"));
	}

	@Test
	public void attributeSetInControllerIsThereOnNextRequest() throws Exception {
		String clientKey = login("h12-write");
		// An attribute set in one request is stored with the session and read by the next request.
		call("/app/set", "clientKey", clientKey, "note", "kept");
		assertEquals("user=h12-write note=kept", call("/app/echo", "clientKey", clientKey));
	}

	@Test
	public void debugPageListsRequestsWhileBound() throws Exception {
		String clientKey = login("h12-debug");
		String password = SetuSystemUtil.setuMonitorPassword;
		RediscacheCache debug = CacheApplicationUtils.getSetuDebugRediscacheCache();
		String key = ShiftEncryptUtil.encode(clientKey);

		// bind, refresh, clear and unBind are debug-page actions that need the monitor password; a
		// refresh lists the urls requested while bound.
		call("/app/SETU-DEBUG", "clientKey", clientKey, "password", password, "bind", "true");
		call("/app/echo", "clientKey", clientKey);
		assertTrue(call("/app/SETU-DEBUG", "clientKey", clientKey, "password", password, "refresh", "true").contains("/app/echo"));

		call("/app/SETU-DEBUG", "clientKey", clientKey, "password", password, "clear", "true");
		// After clear, the debug list holds only the SETU-DEBUG: head entry, and unBind then
		// removes the key.
		assertEquals(Arrays.asList("SETU-DEBUG:"), debug.rangeAll(key));
		call("/app/SETU-DEBUG", "clientKey", clientKey, "password", password, "unBind", "true");
		assertFalse(debug.exists(key));

		call("/app/SETU-DEBUG", "clientKey", clientKey, "password", password, "bind", "true");
		// After a new bind, a call with a wrong password gets the error text, and the debug key no
		// longer exists.
		assertTrue(call("/app/SETU-DEBUG", "clientKey", clientKey, "password", "wrong").contains("密码错误"));
		assertFalse(debug.exists(key));

		// a token session has no client key: the page shows, nothing is bound
		users.add("h12-debug-token");
		assertTrue(call("/app/SETU-DEBUG", "token", TOKEN, "userId", "h12-debug-token", "password", password, "bind", "true").contains("</html>"));
	}

	@Test
	public void insertFillsAuditFieldsFromRequestSession() throws Exception {
		String clientKey = login("h12-audit");
		// Creator and modifier come from the session's user id, and the IP is the mock request's
		// default remote address, 127.0.0.1.
		assertEquals("h12-audit@127.0.0.1/h12-audit", call("/app/audit", "clientKey", clientKey));
	}
}
