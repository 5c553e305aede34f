/*
 * Shared static mocks stand in for the container across each test class. startExample wires them
 * once per class: framework listener, Spring root context, filter, then servlet. newRequest builds
 * a request under the /example context path. perform wraps it in the request listener's init and
 * destroy around the filter, and json reads the reply as a map.
 */
package org.elmelin.example;

import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletRequestEvent;

import org.elmelin.framework.http.listener.SetuHttpServletRequestListener;
import org.elmelin.framework.http.listener.SetuServletContextListener;
import org.junit.AfterClass;
import org.junit.BeforeClass;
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
 * Boots the example as web.xml does (SetuServletContextListener, Spring's context, the filter, a
 * DispatcherServlet) and runs requests as the container does, against the Redis and MariaDB that
 * .ci/run starts (example/setup.sql).
 */
public abstract class AbstractExampleTest {

	/**
	 * These are static, so every test method of a class shares one context, filter and servlet,
	 * started once in startExample.
	 */
	static MockServletContext servletContext = new MockServletContext();
	static ContextLoaderListener contextLoaderListener = new ContextLoaderListener();
	static ExampleSessionFilter filter = new ExampleSessionFilter();
	static DispatcherServlet servlet = new DispatcherServlet();

	@BeforeClass
	public static void startExample() throws Exception {
		servletContext.addInitParameter("projectName", "example");
		servletContext.addInitParameter(ContextLoader.CONFIG_LOCATION_PARAM, "classpath:applicationContext.xml");
		ServletContextEvent event = new ServletContextEvent(servletContext);
		// The framework listener gets the context event before Spring's root context is loaded
		// from applicationContext.xml.
		new SetuServletContextListener().contextInitialized(event);
		contextLoaderListener.contextInitialized(event);
		// The filter and the servlet are initialized only after the root context exists.
		filter.init(new MockFilterConfig(servletContext));
		MockServletConfig servletConfig = new MockServletConfig(servletContext, "example");
		// An empty location gives the servlet no XML of its own to load, so it works from the root
		// context made above.
		servletConfig.addInitParameter("contextConfigLocation", "");
		servlet.init(servletConfig);
	}

	@AfterClass
	public static void stopExample() {
		// Only Spring's root context is closed; the filter and the framework listener get no
		// shutdown call.
		contextLoaderListener.contextDestroyed(new ServletContextEvent(servletContext));
	}

	/**
	 * A request for path under /example, with name and value pairs as parameters.
	 */
	static MockHttpServletRequest newRequest(String method, String path, String... params) {
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, method, "/example" + path);
		request.setContextPath("/example");
		request.setServletPath(path);
		// Parameters come in name and value pairs. For example ("userId", "tester") adds
		// userId=tester, and an odd count fails on params[i + 1].
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		return request;
	}

	/**
	 * One request as the container runs it: request listener, filter, then the chain.
	 */
	static MockHttpServletResponse perform(MockHttpServletRequest request, FilterChain chain) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		ServletRequestEvent event = new ServletRequestEvent(servletContext, request);
		SetuHttpServletRequestListener listener = new SetuHttpServletRequestListener();
		listener.requestInitialized(event);
		try {
			filter.doFilter(request, response, chain);
		} finally {
			// requestDestroyed is in finally, so the listener's per-request state is ended even
			// when the filter throws.
			listener.requestDestroyed(event);
		}
		return response;
	}

	static MockHttpServletResponse perform(MockHttpServletRequest request) throws Exception {
		// The chain ends in the shared DispatcherServlet, so a request that passes the filter
		// reaches the controllers.
		return perform(request, new MockFilterChain(servlet));
	}

	static Map<?, ?> json(MockHttpServletResponse response) throws Exception {
		// The body must be a JSON object; an array or empty body fails to parse as a Map.
		return new ObjectMapper().readValue(response.getContentAsString(), Map.class);
	}
}
