/*
 * Tests how the framework traces one request: between AbstractSetuThreadLocalHandler.initAll and
 * clearAll, controller calls queue operators per thread, and SetuDebugOperatorUtil renders that
 * queue as text, as HTML and as log rows. The first two tests read the queue in the same thread,
 * one from a real controller call and one from an operator built by hand. The third sends a mock
 * GET through perform and polls the SETU_LOG table until the rows written after the request
 * appear. clearAll in each finally keeps one test's queue out of the next.
 */
package org.elmelin.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.elmelin.example.bean.entity.NoteEntity;
import org.elmelin.example.controller.NoteController;
import org.elmelin.example.service.NoteService;
import org.elmelin.framework.component.operator.SQLExecutorOperator;
import org.elmelin.framework.component.operator.SetuDebugOperatorUtil;
import org.elmelin.framework.jdbc.core.SQL;
import org.elmelin.framework.log.SetuLogPack;
import org.elmelin.framework.module.logdb.bean.entity.SetuLogEntity;
import org.elmelin.framework.orm.thread.OrmThreadLocalHandler;
import org.elmelin.framework.thread.AbstractSetuThreadLocalHandler;
import org.elmelin.framework.thread.SetuThreadLocalHandler;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.ContextLoader;

/**
 * The trace and the log of a request of the example (setuIntegratedConfiguration.xml's <system> turns LogHandler on;
 * SetuLogMonitor's timer hands the rows to SetuLogDbExecutor every LogPeriod seconds), against the
 * Redis and MariaDB that .ci/run starts.
 */
public class ExampleMonitorTest extends AbstractExampleTest {

	/**
	 * Fetched from the current web application context on each call, so the tests use the bean the
	 * booted context built.
	 */
	static NoteController noteController() {
		return ContextLoader.getCurrentWebApplicationContext().getBean(NoteController.class);
	}

	@Test
	public void debugOutputShowsTheCallTreeAndTheSqlWithItsValues() {
		AbstractSetuThreadLocalHandler.initAll();
		try {
			// The parameter is set in thread-local state because no HTTP request exists here; its
			// value must show up substituted into the rendered SQL.
			SetuThreadLocalHandler.setParam("title", "session");
			assertTrue(noteController().list().contains("Sessions are kept in Redis."));
			String text = SetuDebugOperatorUtil.debugPrintf();
			String[] kinds = { "Action [", "Service [", "Mapper [", "Dao [", "SQL [" };
			// Each search starts at the previous match, so the kinds must appear in this order; at
			// > 0 also requires that the first one not start the text.
			int at = 0;
			for (String kind : kinds) {
				at = text.indexOf(kind, at);
				assertTrue(kind + " in\n" + text, at > 0);
			}
			// (?s) lets .* cross newlines; the SELECT must begin a tab-indented line and show the
			// quoted value in place of its placeholder.
			assertTrue(text, text.matches("(?s).*\n\tSELECT .*EXAMPLE_NOTE.*'session'.*"));
			String html = SetuDebugOperatorUtil.webOutPrintf();
			assertTrue(html, html.contains("<br/>&nbsp;Action") && html.contains("'session'"));
		} finally {
			AbstractSetuThreadLocalHandler.clearAll();
		}
	}

	@Test
	public void aStatementEndingWithAPlaceholderAndATransactionWithoutDefinitionAreRendered() throws Exception {
		AbstractSetuThreadLocalHandler.initAll();
		try {
			SQLExecutorOperator operator = new SQLExecutorOperator();
			operator.clazz = NoteService.class;
			operator.method = NoteService.class.getMethod("list");
			operator.transactionId = "t1";
			// The cast on null picks the SQL constructor overload that takes a Class.
			operator.args = new Object[] { new SQL(3, "SELECT TITLE FROM EXAMPLE_NOTE WHERE ID = ?", (Class<NoteEntity>) null) };
			OrmThreadLocalHandler.operatorQueue.get().add(operator);
			// With nothing bound to the trailing placeholder, both renderings still end at "WHERE
			// ID = ".
			assertTrue(SetuDebugOperatorUtil.debugPrintf().contains("WHERE ID = "));
			assertTrue(SetuDebugOperatorUtil.webOutPrintf().contains("WHERE ID = "));
			SetuLogPack logPack = new SetuLogPack();
			// operatorLog turns the queued operators into SetuLogEntity rows pushed onto logPack,
			// which peek then reads.
			SetuDebugOperatorUtil.operatorLog(OrmThreadLocalHandler.operatorQueue.get(), logPack, "/x", 0, 1, 0, new ExampleSession());
			SetuLogEntity row = (SetuLogEntity) logPack.peek();
			assertEquals("SELECT TITLE FROM EXAMPLE_NOTE WHERE ID = ", row.getSqlString());
			// The missing transaction definition is stored as the text "null".
			assertEquals("null", row.getTransactiondefinition());
		} finally {
			AbstractSetuThreadLocalHandler.clearAll();
		}
	}

	@Test
	public void aRequestsOperatorsReachSetuLog() throws Exception {
		// nanoTime makes the URL unique, so the query below finds only this run's rows among any
		// older ones.
		String url = "/example/log/" + System.nanoTime();
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", url);
		request.addParameter("token", "example-partner-token");
		request.addParameter("userId", "monitor");
		request.addParameter("title", "note");
		request.setRemoteAddr("127.0.0.1");
		// The servlet only calls list, so every logged operator comes from that call and the
		// filters around it.
		perform(request, new MockFilterChain(new HttpServlet() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void service(HttpServletRequest req, HttpServletResponse res) {
				noteController().list();
			}
		}));
		try (Connection connection = DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/elmelin_log", "elmelin", "elmelin")) {
			PreparedStatement statement = connection.prepareStatement("SELECT OPERATOR_TYPE, SQL_STRING, OPERATOR_METHOD_ARGS FROM SETU_LOG WHERE URL = ? ORDER BY STEP");
			statement.setString(1, url);
			List<String> rows = new ArrayList<>();
			// Up to 100 polls of 100 ms, about ten seconds; rows is cleared on each pass so a
			// partial read is not added to a later one.
			for (int i = 0; i < 100 && rows.size() < 5; i++) {
				Thread.sleep(100);
				rows.clear();
				ResultSet resultSet = statement.executeQuery();
				while (resultSet.next()) {
					// The greedy ".*\\." drops everything up to the last dot, so
					// "a.b.SQLExecutorOperator" becomes "SQLExecutorOperator".
					rows.add(resultSet.getString(1).replaceAll(".*\\.", "") + " " + resultSet.getString(2) + " " + resultSet.getString(3));
				}
			}
			assertEquals(5, rows.size());
			assertEquals("ActionOperator null []", rows.get(0));
			// The fifth row is the SQL step: its statement shows the value quoted and its
			// arguments JSON lists it under values.
			assertTrue(rows.get(4), rows.get(4).startsWith("SQLExecutorOperator ") && rows.get(4).contains("'note'") && rows.get(4).contains("\"values\":[\"note\"]"));
		}
	}
}
