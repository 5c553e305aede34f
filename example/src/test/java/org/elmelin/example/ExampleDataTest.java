package org.elmelin.example;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.Random;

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
 * The /data URLs (DataController) as a client drives them, with the example booted as web.xml does,
 * against the MariaDB that .ci/run prepares (example/setup.sql).
 */
public class ExampleDataTest {

	static MockServletContext servletContext = new MockServletContext();
	static ContextLoaderListener contextLoaderListener = new ContextLoaderListener();
	static ExampleSessionFilter filter = new ExampleSessionFilter();
	static DispatcherServlet servlet = new DispatcherServlet();
	static String clientKey;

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
		sql("DELETE FROM EXAMPLE_DATA_ITEM");
		clientKey = (String) ((Map<?, ?>) json(request("/login", null, "userId", "data-tester")).get("data")).get("clientKey");
	}

	@AfterClass
	public static void stop() {
		contextLoaderListener.contextDestroyed(new ServletContextEvent(servletContext));
	}

	private static MockHttpServletResponse request(String path, byte[] body, String... params) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, body == null ? "GET" : "POST", "/example" + path);
		request.setContextPath("/example");
		request.setServletPath(path);
		request.addParameter("clientKey", String.valueOf(clientKey));
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		request.setContent(body);
		MockHttpServletResponse response = new MockHttpServletResponse();
		ServletRequestEvent event = new ServletRequestEvent(servletContext, request);
		SetuHttpServletRequestListener listener = new SetuHttpServletRequestListener();
		listener.requestInitialized(event);
		try {
			filter.doFilter(request, response, new MockFilterChain(servlet));
		} finally {
			listener.requestDestroyed(event);
		}
		return response;
	}

	private static Map<?, ?> json(MockHttpServletResponse response) throws Exception {
		return new ObjectMapper().readValue(response.getContentAsString(), Map.class);
	}

	private static Object data(String path, String... params) throws Exception {
		Map<?, ?> answer = json(request(path, null, params));
		assertEquals(answer.toString(), "200", answer.get("code"));
		return answer.get("data");
	}

	private static String sql(String sql) throws Exception {
		StringBuilder rows = new StringBuilder();
		try (Connection conn = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/elmelin_example", "elmelin", "elmelin");
				Statement stmt = conn.createStatement()) {
			if (stmt.execute(sql)) {
				ResultSet rs = stmt.getResultSet();
				while (rs.next()) {
					rows.append(rows.length() == 0 ? "" : ";").append(rs.getString(1));
				}
			}
		}
		return rows.toString();
	}

	@Test
	public void itemsAreAddedReadUpdatedPagedCountedAndDeleted() throws Exception {
		String first = null;
		for (String name : new String[] { "a", "b", "c", "d", "e", "f", "g" }) {
			String id = (String) ((Map<?, ?>) data("/data/item/add", "name", name, "kind", name.compareTo("d") < 0 ? "1" : "2")).get("id");
			first = first == null ? id : first;
		}
		assertEquals("b", ((Map<?, ?>) data("/data/item/get", "id", String.valueOf(Integer.parseInt(first) + 1))).get("name"));
		assertEquals(1, data("/data/item/update", "id", first, "name", "a2"));

		Map<?, ?> page = json(request("/data/item/page", null, "page", "2", "rows", "3"));
		assertEquals("7", page.get("total"));
		assertEquals("[d, e, f]", ((List<?>) page.get("rows")).stream().map(row -> ((Map<?, ?>) row).get("name")).toList().toString());
		assertEquals(4, data("/data/item/count", "kind", "2"));
		assertEquals(2, data("/data/item/count", "groupBy", "KIND"));

		assertEquals(1, data("/data/item/delete", "id", first));
		assertEquals("b;c;d;e;f;g", sql("SELECT NAME FROM EXAMPLE_DATA_ITEM ORDER BY ID"));
	}

	@Test
	public void failedTransactionalServiceLeavesNeitherWrite() throws Exception {
		assertEquals("500", json(request("/data/item/addTwice", null, "name", "twice", "kind", "3")).get("code"));
		assertEquals("0", sql("SELECT COUNT(*) FROM EXAMPLE_DATA_ITEM WHERE NAME = 'twice'"));
	}

	@Test
	public void tagKeysFollowTheHighestAndFilesComeBackByteForByte() throws Exception {
		int tag = Integer.parseInt((String) ((Map<?, ?>) data("/data/tag/add", "name", "t")).get("id"));
		assertEquals(String.valueOf(tag + 1), ((Map<?, ?>) data("/data/tag/add", "name", "u")).get("id"));

		byte[] content = new byte[100000];
		new Random(8).nextBytes(content);
		String id = (String) ((Map<?, ?>) json(request("/data/file/add", content, "name", "random.bin")).get("data")).get("id");
		assertEquals(32, id.length());
		assertArrayEquals(content, request("/data/file/get", null, "id", id).getContentAsByteArray());
	}

	@Test
	public void businessWarningGives501() throws Exception {
		assertEquals("501", json(request("/data/warn", null)).get("code"));
	}
}
