/*
 * Checks the JSON that SetuHttpModule and SetuPagingModule build around a callback by parsing each
 * answer back into a Map with Jackson and checking code, msg, data, rows and total. The grid form
 * reads its total from SetuThreadLocalHandler's thread-local PARAM_MAP. clear removes that map
 * after each test, so a value set in one test cannot reach another test on the same thread.
 */
package org.elmelin.framework.context.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import org.elmelin.framework.context.data.driven.Driven;
import org.elmelin.framework.exception.BusinessInfoException;
import org.elmelin.framework.exception.BusinessWarnException;
import org.elmelin.framework.thread.SetuThreadLocalHandler;
import org.junit.After;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The JSON answers of the controller bases: 200 with the data, 501 for BusinessWarnException, 502
 * for BusinessInfoException (or their own code), 500 otherwise; the grid form's rows and total;
 * JSONP.
 */
public class SetuDataModuleHandlerTest {

	private static final Logger logger = LoggerFactory.getLogger(SetuDataModuleHandlerTest.class);

	private final SetuHttpModule module = new SetuHttpModule();

	@After
	public void clear() {
		SetuThreadLocalHandler.PARAM_MAP.remove();
	}

	/**
	 * The JSON string is parsed into a Map, so the tests compare single fields rather than the
	 * exact text.
	 */
	private Map<?, ?> answer(Driven driven) throws Exception {
		return new ObjectMapper().readValue(module.buildReturnJson(logger, driven), Map.class);
	}

	@Test
	public void codesFollowTheException() throws Exception {
		Map<?, ?> ok = answer((returnMap, list) -> Arrays.asList("a", "b"));
		assertEquals("200", ok.get("code"));
		// A list result is wrapped with its size as total: the two elements give total=2 beside
		// rows=[a, b].
		assertEquals("{total=2, rows=[a, b]}", ok.get("data").toString());
		assertEquals("501", answer((returnMap, list) -> { throw new BusinessWarnException("warn"); }).get("code"));
		// A warning that carries its own code replaces "501" with that code, and the code then
		// arrives as the number -202 rather than as a string.
		assertEquals(-202, answer((returnMap, list) -> { throw new BusinessWarnException("own code", -202); }).get("code"));
		assertEquals("502", answer((returnMap, list) -> { throw new BusinessInfoException("info"); }).get("code"));
		Map<?, ?> failed = answer((returnMap, list) -> { throw new IllegalStateException("broken"); });
		assertEquals("500", failed.get("code"));
		assertEquals("broken", failed.get("msg"));
	}

	@Test
	public void gridGivesRowsAndTotal() throws Exception {
		// The grid takes its total from this thread-local parameter, "7", not from the two rows
		// returned, so the total and the row count differ here.
		SetuThreadLocalHandler.setParam("total", "7");
		Map<?, ?> grid = new ObjectMapper().readValue(SetuPagingModule.buildSetuGridJson(logger, () -> Arrays.asList(1, 2)), Map.class);
		assertEquals("200", grid.get("code"));
		assertEquals("7", grid.get("total"));
		assertEquals(Arrays.asList(1, 2), grid.get("rows"));
		assertEquals("501", SetuPagingModule.buildSetuGridMap(logger, () -> { throw new BusinessWarnException("warn"); }).get("code"));
	}

	@Test
	public void jsonpWrapsTheAnswer() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("jsonpcallback", "cb");
		MockHttpServletResponse response = new MockHttpServletResponse();
		// A null result still answers 200. With jsonpcallback set, the JSON goes to the response
		// body wrapped as cb(...).
		module.buildReturnJson(logger, request, response, (returnMap, list) -> null);
		String body = response.getContentAsString();
		assertTrue(body, body.startsWith("cb({") && body.endsWith("})") && body.contains("\"code\":\"200\""));
	}
}
