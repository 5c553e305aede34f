/*
 * Drives the example's /query endpoints through mock GET requests and checks the decoded JSON
 * answers against the rows of setup.sql. start logs in once and keeps the client key, request adds
 * that key to every call and decodes the answer, and column reads one field from each row so
 * results compare as ordered lists. Rejected input comes back as an answer with code "500" and a
 * message rather than an exception. Tests that change rows set them back, as countAndUpdate does
 * with the quantity and removeParts does before and after the insert test.
 */
package org.elmelin.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.elmelin.framework.module.logdb.bean.entity.SetuLogEntity;
import org.elmelin.framework.thread.AbstractSetuThreadLocalHandler;
import org.elmelin.framework.thread.offlinetask.defaultdb.bean.entity.SetuOfflineTaskEntity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The example's mapper methods (sqlfile/defaultDb/Query*Entity.sql.xml) through its /query URLs,
 * booted as AbstractExampleTest does, on the rows of example/setup.sql.
 */
public class ExampleQueryTest extends AbstractExampleTest {

	/**
	 * Set once in start and shared by every test of the class.
	 */
	static String clientKey;

	@BeforeClass
	public static void start() throws Exception {
		// A login answer without data makes the chained get throw, which fails the whole class.
		clientKey = (String) ((Map<?, ?>) request("/login", "userId", "tom").get("data")).get("clientKey");
	}

	/** One request of the logged-in user, as the container runs it. */
	private static Map<?, ?> request(String path, String... params) throws Exception {
		MockHttpServletRequest request = newRequest("GET", path, params);
		// During start the key is still null, so String.valueOf sends the text "null" with the
		// login request itself.
		request.addParameter("clientKey", String.valueOf(clientKey));
		return json(perform(request));
	}

	/** The values of key in the rows (or data list) of the answer. */
	private static List<Object> column(Object rows, String key) {
		List<Object> values = new ArrayList<>();
		// A row without the key contributes null; an answer that is not a list of maps throws
		// ClassCastException.
		for (Object row : (List<?>) rows) {
			values.add(((Map<?, ?>) row).get(key));
		}
		return values;
	}

	private static List<Object> list(Object... values) {
		return Arrays.asList(values);
	}

	@Test
	public void itemsAreSelectedByTheRequestsParameters() throws Exception {
		// Ids and totals compare as strings, the form the decoded answer gives them.
		assertEquals(list("1", "2"), column(request("/query/items", "page", "1", "noteId", "1").get("rows"), "id"));
		assertEquals(list("1", "3"), column(request("/query/items", "page", "1", "name", "pl", "searchField", "name", "searchOper", "cn").get("rows"), "id"));
		assertEquals(list("1", "5"), column(request("/query/items", "page", "1", "ids", "1,2,5", "minQty", "4").get("rows"), "id"));
		String filters = "{\"groupOp\":\"AND\",\"rules\":[{\"field\":\"name\",\"op\":\"bw\",\"data\":\"p\"}]}";
		assertEquals(list("2", "3"), column(request("/query/items", "page", "1", "filters", filters).get("rows"), "id"));
		// Malformed filters JSON is answered with code 500 instead of failing the request in the
		// test.
		assertEquals("500", request("/query/items", "page", "1", "filters", "{bad").get("code"));
	}

	@Test
	public void pageRowsAndSortPageTheItemsAndReportTheTotal() throws Exception {
		// Page 2 of two rows sorted by qty descending holds the third and fourth items overall,
		// while total still counts all five.
		Map<?, ?> answer = request("/query/items", "page", "2", "rows", "2", "sort", "qty", "order", "desc");
		assertEquals(list("1", "2"), column(answer.get("rows"), "id"));
		assertEquals("5", answer.get("total"));
	}

	@Test
	public void countAndUpdateWithTheRequiredIdLeftEmpty() throws Exception {
		assertEquals("2", request("/query/count", "noteId", "3").get("data"));
		assertEquals("2", request("/query/countParts", "itemId", "1").get("data"));
		assertEquals("1", request("/query/update", "id", "4", "qty", "7").get("data"));
		assertEquals(list("7"), column(request("/query/items", "page", "1", "ids", "4").get("rows"), "qty"));
		// Restores the quantity so later tests see the value from setup.sql.
		request("/query/update", "id", "4", "qty", "1");
		// Without the id the update is rejected, and msg carries the required-field message for
		// id.
		Map<?, ?> answer = request("/query/update", "qty", "7");
		assertEquals("500", answer.get("code"));
		assertEquals("id 不能为空", answer.get("msg"));
	}

	@Test
	public void valuesFromTheEntityTheSessionAndTheMethodsParameter() throws Exception {
		// These rows keep the upper-case column names, unlike the lower-case id of the item rows.
		List<?> max = (List<?>) request("/query/max", "owner", "tom").get("data");
		assertEquals(list("1", "3"), column(max, "NOTE_ID"));
		assertEquals(list("5", "12"), column(max, "MAX_QTY"));
		// No owner parameter is sent here; per the test's name, the value comes from the logged-in
		// session.
		assertEquals(list("apple", "pear", "kiwi"), column(request("/query/mine").get("data"), "NAME"));
		assertEquals(list("5", "4"), column(request("/query/byMap", "noteId", "3", "by", "name", "offset", "0", "rows", "9").get("rows"), "id"));
		// Adding owner narrows the same note's items to one row.
		assertEquals(list("4"), column(request("/query/byMap", "noteId", "3", "owner", "ann", "offset", "0", "rows", "9").get("rows"), "id"));
		// the caller's column is not pasted: ID order
		Map<?, ?> answer = request("/query/byMap", "noteId", "3", "column", "NAME DESC", "offset", "1", "rows", "1");
		assertEquals(list("5"), column(answer.get("rows"), "id"));
		// total counts both matching rows, not the one-row slice that offset and rows select.
		assertEquals("2", answer.get("total"));
	}

	@Test
	public void frameworkEntitiesResolveFromTheirSqlFilesOnTheirTables() {
		// Thread-local state is set up by hand because these entity calls run outside any request;
		// id -1 matches no row.
		AbstractSetuThreadLocalHandler.initAll();
		SetuLogEntity log = new SetuLogEntity();
		log.setLogId("-1");
		assertNotNull(log.bind());
		assertEquals(0, log.queryListBySelf().size());
		SetuOfflineTaskEntity task = new SetuOfflineTaskEntity();
		task.setId("-1");
		assertNotNull(task.bind());
		assertEquals(0, task.queryListBySelf().size());
	}

	@Test
	public void relationMethodsReturnTheRelatedRows() throws Exception {
		Map<?, ?> data = (Map<?, ?>) request("/query/relations", "id", "1").get("data");
		assertEquals("1", ((Map<?, ?>) data.get("note")).get("id"));
		assertEquals(list("p1", "p2"), column(data.get("parts"), "id"));
		assertEquals(list("2", "3"), column(data.get("notes"), "id"));
		assertEquals("1", ((Map<?, ?>) data.get("partItem")).get("id"));
	}

	/** The parts that setup.sql did not make, of the items the test adds parts to. */
	private static void removeParts() throws Exception {
		// These are the items the insert test gives parts to, so clearing them keeps setup.sql's
		// parts untouched.
		for (String itemId : new String[] { "2", "4", "5" }) {
			request("/query/removeParts", "itemId", itemId);
		}
	}

	@Test
	public void entityElementsInsertCreateAndUpdateWithTheirSetAndCheck() throws Exception {
		// Also run first, so parts left by an earlier failed run do not change the lists compared
		// below.
		removeParts();
		try {
			Map<?, ?> data = (Map<?, ?>) request("/query/addPart", "itemId", "2", "name", "core", "suffix", "!").get("data");
			assertEquals("1", data.get("renamed"));
			// the second batch fails, and the transaction of both takes back the insert
			assertEquals("suffix:的值不能为空", request("/query/addPart", "itemId", "2", "name", "core").get("msg"));
			List<?> parts = (List<?>) request("/query/parts", "itemId", "2").get("data");
			assertEquals(list(data.get("partId")), column(parts, "id"));
			// The stored name is the name with the suffix appended, "core!".
			assertEquals(list("core!"), column(parts, "name"));
			assertEquals("itemId 不能为空", request("/query/addPart", "name", "core", "suffix", "!").get("msg"));
			assertEquals("name 不能为空", request("/query/addPart", "itemId", "2", "suffix", "!").get("msg"));

			String id = (String) request("/query/createPart", "itemId", "4", "name", "seed").get("data");
			assertEquals(list(id), column(request("/query/parts", "itemId", "4").get("data"), "id"));
			assertEquals("itemId 不是数字", request("/query/createPart", "itemId", "x").get("msg"));
			// Compared with the Integer 1, not a string, so this value decodes as a number.
			assertEquals(1, ((Map<?, ?>) request("/query/savePart", "id", id, "name", "leaf").get("data")).get("updated"));
			assertEquals(list("leaf"), column(request("/query/parts", "itemId", "4").get("data"), "name"));
			assertEquals("name 不能为空", request("/query/savePart", "id", id).get("msg"));
			assertEquals("id 不能为空", request("/query/savePart", "name", "leaf").get("msg"));

			// Both identical parts are stored, so duplicates in one batch are accepted.
			request("/query/addParts", "parts", "[{\"itemId\":\"5\",\"name\":\"x\"},{\"itemId\":\"5\",\"name\":\"x\"}]");
			assertEquals(list("x", "x"), column(request("/query/parts", "itemId", "5").get("data"), "name"));
			// An element without a name rejects the batch with the name message.
			assertEquals("name 不能为空", request("/query/addParts", "parts", "[{\"itemId\":\"5\"}]").get("msg"));
		} finally {
			removeParts();
		}
	}
}
