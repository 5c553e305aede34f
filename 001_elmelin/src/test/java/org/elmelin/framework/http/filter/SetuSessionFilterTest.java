/*
 * Runs AbstractSetuSessionFilter through a small subclass with Spring mock requests, responses and
 * filter chains. The rules come from the test authorization.xml, loaded once per class. Before
 * each test an AppSession with role USER is bound to SessionThreadLocalHandler. The chain's
 * servlet echoes one PARAM_MAP entry, so the body shows both that parameters were copied and that
 * the request got through. A refusal shows as a chain that never received a request and an error
 * code such as -403 or -901 in the body. The last test swaps the configuration file to watch the
 * authority section reload, then restores it.
 */
package org.elmelin.framework.http.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.elmelin.framework.authorization.AbstractSetcModulePlatformAuthorizationManager;
import org.elmelin.framework.authorization.AuthorizationAuthorizationManager;
import org.elmelin.framework.authorization.bean.SetuAuthResourceHandler;
import org.elmelin.framework.authorization.bean.impl.AuthorizationRestUrl;
import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.exception.BusinessWarnException;
import org.elmelin.framework.session.AbStractSetuSession;
import org.elmelin.framework.session.thread.SessionThreadLocalHandler;
import org.elmelin.framework.thread.AuthThreadLocalHandler;
import org.elmelin.framework.thread.SetuThreadLocalHandler;
import org.elmelin.framework.utils.FileHelper;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Drives an application's filter with mock servlet objects against the test authorization.xml.
 */
public class SetuSessionFilterTest {

	/**
	 * The filter as an application writes it: public urls skip the framework.
	 */
	static class AppFilter extends AbstractSetuSessionFilter {
		/**
		 * Only the skip flag is set. Urls under /app/public/ bypass the framework, and the skip
		 * test checks this by seeing the original request and response reach the chain.
		 */
		@Override
		public BeforeHandler before(String url, HttpServletRequest request, HttpServletResponse response) {
			BeforeHandler beforeHandler = new BeforeHandler();
			beforeHandler.skip = url.startsWith("/app/public/");
			return beforeHandler;
		}

		/**
		 * after and errorHandler are empty, so every body the tests read is written by the base
		 * filter or the chain's servlet.
		 */
		@Override
		public void after(String url, BeforeHandler beforeHandler, HttpServletRequest request, HttpServletResponse response, AbStractSetuSession session) {
		}

		@Override
		public void errorHandler(String url, HttpServletRequest request, HttpServletResponse response, Exception e, AbStractSetuSession session) {
		}
	}

	/**
	 * The user id and name are fixed and the sharding flag is null. Roles are set per test through
	 * setUserRole.
	 */
	static class AppSession extends AbStractSetuSession {
		private static final long serialVersionUID = 1L;

		public String getShardingFlag() {
			return null;
		}

		public String getUserId() {
			return "u1";
		}

		public String getUserName() {
			return "tester";
		}
	}

	/**
	 * JUnit 4 builds a new test instance for each test, so each test starts with a fresh session
	 * object.
	 */
	AppSession session = new AppSession();

	/**
	 * FileHelper maps test-classes to classes, so the manager is pointed at the test resources
	 * while its class loads authorization.xml.
	 */
	@BeforeClass
	public static void loadAuthorization() throws Exception {
		// The usual path is saved and restored right after the manager is built, so only
		// construction sees the test resources directory. initAuth and every later reader of
		// FileHelper.path see the usual value.
		String classPath = FileHelper.getClassPath();
		FileHelper.path = new File(SetuSessionFilterTest.class.getResource("/authorization.xml").toURI()).getParent() + File.separator;
		AuthorizationAuthorizationManager manager = new AuthorizationAuthorizationManager();
		FileHelper.path = classPath;
		manager.initAuth();
	}

	@Before
	public void bindSession() {
		// USER is enough for /app/user/list but is refused /app/user/delete, as the role test
		// shows.
		session.setUserRole(new String[] { "USER" });
		SessionThreadLocalHandler.localSession.set(session);
	}

	/**
	 * A chain whose servlet writes the value of one PARAM_MAP entry.
	 */
	private static MockFilterChain chainWriting(final String param) {
		return new MockFilterChain(new HttpServlet() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
				// The servlet reads the thread-local map the filter filled, so a request value
				// appears in the body only if the filter copied it there. A refused request never
				// reaches this servlet.
				res.getWriter().write("value=" + SetuThreadLocalHandler.PARAM_MAP.get().get(param));
			}
		});
	}

	private MockHttpServletResponse filter(MockHttpServletRequest request, MockFilterChain chain) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// A fresh AppFilter is built for each call, and doFilter is called directly without init.
		new AppFilter().doFilter(request, response, chain);
		return response;
	}

	@Test
	public void paramsReachParamMapAndBytesReachClient() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/user/list");
		request.addParameter("name", "tom");
		assertEquals("value=tom", filter(request, chainWriting("name")).getContentAsString());
	}

	@Test
	public void urlOutsideRolesIsRefusedAndPassesForItsRole() throws Exception {
		MockFilterChain chain = chainWriting("id");
		MockHttpServletResponse response = filter(new MockHttpServletRequest("POST", "/app/user/delete"), chain);
		// The chain's request stays null when the filter stopped the request before the chain, and
		// the body carries -403.
		assertNull(chain.getRequest());
		assertTrue(response.getContentAsString().contains("-403"));

		// The role is changed on the session object the thread-local already holds, so nothing
		// needs rebinding.
		session.setUserRole(new String[] { "ADMIN" });
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/app/user/delete");
		request.addParameter("id", "7");
		assertEquals("value=7", filter(request, chainWriting("id")).getContentAsString());
	}

	@Test
	public void restTemplatePathVariablesAreRead() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/user/42/detail");
		// The request has no parameters, so userId=42 can only have been taken from the path
		// itself.
		assertEquals("value=42", filter(request, chainWriting("userId")).getContentAsString());
		// placeholders in adjacent segments each get their own segment
		Map<String, String> params = new HashMap<>();
		// find puts each placeholder's segment into the given map: /app/user/42 against
		// /app/{kind}/{id} gives kind=user and id=42.
		new AuthorizationRestUrl("/app/{kind}/{id}").find(params, "/app/user/42");
		assertEquals("user", params.get("kind"));
		assertEquals("42", params.get("id"));
	}

	@Test
	public void skippingBeforeLeavesChainUntouched() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/public/logo.png");
		MockHttpServletResponse response = new MockHttpServletResponse();
		MockFilterChain chain = new MockFilterChain();
		new AppFilter().doFilter(request, response, chain);
		// With skip set, the chain receives the very request and response objects given to
		// doFilter, not wrappers.
		assertSame(request, chain.getRequest());
		assertSame(response, chain.getResponse());
	}

	/**
	 * The handler an application sets for a resource checks its parameters and rewrites its result.
	 */
	@Test
	public void resourceHandlerChecksParamsAndRewritesResult() throws Exception {
		// The handler is thread-local and is removed in finally, so later tests on this thread run
		// without it.
		AuthThreadLocalHandler.LOCAL_RESOURCE_HANDLER.set(new SetuAuthResourceHandler() {
			public void dealParam(Map<String, String[]> parameterMap) throws BusinessWarnException {
				if (parameterMap.containsKey("bad")) {
					throw new BusinessWarnException("bad parameter", -901);
				}
			}

			public byte[] dealReturnParam(byte[] bytes) {
				return ("[" + new String(bytes, StandardCharsets.UTF_8) + "]").getBytes(StandardCharsets.UTF_8);
			}
		});
		try {
			MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/user/list");
			request.addParameter("name", "tom");
			// dealReturnParam receives the bytes the servlet wrote, and its result becomes the
			// body: value=tom turns into [value=tom].
			assertEquals("[value=tom]", filter(request, chainWriting("name")).getContentAsString());

			request = new MockHttpServletRequest("GET", "/app/user/list");
			request.addParameter("bad", "1");
			MockFilterChain chain = chainWriting("bad");
			// The exception from dealParam stops the request before the chain, and the body
			// carries its own code, -901.
			assertTrue(filter(request, chain).getContentAsString().contains("-901"));
			assertNull(chain.getRequest());
		} finally {
			AuthThreadLocalHandler.LOCAL_RESOURCE_HANDLER.remove();
		}
	}

	/**
	 * A caller added to the authority section is known after the properties reload, which runs the
	 * registered reloads.
	 */
	@Test
	public void reloadReadsChangedAuthority() throws Exception {
		Path file = Files.createTempFile("setuIntegratedConfiguration", ".xml");
		// The authority section declares one caller, late, under the token h12-late, which is the
		// key the map is later read by.
		Files.write(file, "<setu><authority><verify name='late' token='h12-late' isOpen='true'/></authority></setu>".getBytes(StandardCharsets.UTF_8));
		SetuSystemUtil.setuFilePath = file.toString();
		try {
			// properties is set to null before each reloadProperies call, both here and in the
			// cleanup.
			SetuSystemUtil.properties = null;
			SetuSystemUtil.reloadProperies();
			assertEquals("late", AbstractSetcModulePlatformAuthorizationManager.setuVerifieMap.get("h12-late").getName());
		} finally {
			// The cleanup clears the file path and reloads before deleting the file, so the final
			// assertion finds h12-late gone from setuVerifieMap.
			SetuSystemUtil.setuFilePath = null;
			SetuSystemUtil.properties = null;
			SetuSystemUtil.reloadProperies();
			Files.delete(file);
		}
		assertFalse(AbstractSetcModulePlatformAuthorizationManager.setuVerifieMap.containsKey("h12-late"));
	}
}
