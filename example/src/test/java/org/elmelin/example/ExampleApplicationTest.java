package org.elmelin.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.List;
import java.util.Map;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletRequestEvent;

import org.elmelin.framework.http.listener.SetuHttpServletRequestListener;
import org.elmelin.framework.http.listener.SetuServletContextListener;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.servlet.DispatcherServlet;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Boots the example as web.xml does and drives requests through its filter into the
 * DispatcherServlet, against the Redis and MariaDB that .ci/run starts (example/setup.sql).
 */
public class ExampleApplicationTest {

	static MockServletContext servletContext = new MockServletContext();
	static ContextLoaderListener contextLoaderListener = new ContextLoaderListener();
	static ExampleSessionFilter filter = new ExampleSessionFilter();
	static DispatcherServlet servlet = new DispatcherServlet();

	@BeforeClass
	public static void start() throws Exception {
		servletContext.addInitParameter("projectName", "example");
		servletContext.addInitParameter(ContextLoader.CONFIG_LOCATION_PARAM, "classpath:applicationContext.xml");
		ServletContextEvent event = new ServletContextEvent(servletContext);
		new SetuServletContextListener().contextInitialized(event);
		contextLoaderListener.contextInitialized(event);
		filter.init(new MockFilterConfig(servletContext));
		MockServletConfig servletConfig = new MockServletConfig(servletContext, "example");
		servletConfig.addInitParameter("contextConfigLocation", "");
		servlet.init(servletConfig);
	}

	@AfterClass
	public static void stop() {
		contextLoaderListener.contextDestroyed(new ServletContextEvent(servletContext));
	}

	/**
	 * One request as the container runs it: request listener, filter, servlet.
	 */
	private Map<?, ?> request(String path, String... params) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", "/example" + path);
		request.setContextPath("/example");
		request.setServletPath(path);
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		ServletRequestEvent event = new ServletRequestEvent(servletContext, request);
		SetuHttpServletRequestListener listener = new SetuHttpServletRequestListener();
		listener.requestInitialized(event);
		try {
			filter.doFilter(request, response, new MockFilterChain(servlet));
		} finally {
			listener.requestDestroyed(event);
		}
		return new ObjectMapper().readValue(response.getContentAsString(), Map.class);
	}

	@Test
	public void loginGivesTheClientKeyThatListsTheNotes() throws Exception {
		Object clientKey = ((Map<?, ?>) request("/login", "userId", "tester").get("data")).get("clientKey");
		assertNotNull(clientKey);
		Map<?, ?> answer = request("/note/list", "clientKey", (String) clientKey, "title", "welcome");
		assertEquals("200", answer.get("code"));
		List<?> rows = (List<?>) answer.get("rows");
		assertEquals(1, rows.size());
		assertEquals("1", ((Map<?, ?>) rows.get(0)).get("id"));
	}

	@Test
	public void requestWithoutSessionIsRefusedByTheFilter() throws Exception {
		assertEquals(-202, request("/note/list").get("code"));
		assertEquals(-205, request("/note/list", "token", "unknown", "userId", "tester").get("code"));
	}
}
