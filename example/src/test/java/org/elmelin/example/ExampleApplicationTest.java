/*
 * Sends GET requests through the shared boot and checks the JSON replies. One test logs in and
 * lists notes with the returned clientKey; the other shows the filter refusing requests that carry
 * no usable session.
 */
package org.elmelin.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Drives requests through the example's filter into the DispatcherServlet.
 */
public class ExampleApplicationTest extends AbstractExampleTest {

	private Map<?, ?> request(String path, String... params) throws Exception {
		return json(perform(newRequest("GET", path, params)));
	}

	@Test
	public void loginGivesTheClientKeyThatListsTheNotes() throws Exception {
		// Login puts the clientKey under data, and later requests pass it as a parameter.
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
		// No session key gives -202, while an unknown token with a userId gives -205.
		assertEquals(-202, request("/note/list").get("code"));
		assertEquals(-205, request("/note/list", "token", "unknown", "userId", "tester").get("code"));
	}
}
