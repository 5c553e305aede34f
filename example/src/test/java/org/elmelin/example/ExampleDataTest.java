/*
 * Drives the data URLs with one clientKey from a class-wide login and checks results both in JSON
 * and straight in the database over JDBC. The item table is emptied first, so counts, pages and
 * key order start from a known state. Tests cover item CRUD with paging and counts, a rolled-back
 * two-write transaction, consecutive tag keys, a BLOB round trip and the warning code.
 */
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

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The /data URLs (DataController) as a client drives them, with the example booted as web.xml does,
 * against the MariaDB that .ci/run prepares (example/setup.sql).
 */
public class ExampleDataTest extends AbstractExampleTest {

	static String clientKey;

	@BeforeClass
	public static void start() throws Exception {
		// The emptied table makes the counts below exact: seven items, four of kind 2, total 7.
		sql("DELETE FROM EXAMPLE_DATA_ITEM");
		clientKey = (String) ((Map<?, ?>) json(request("/login", null, "userId", "data-tester")).get("data")).get("clientKey");
	}

	private static MockHttpServletResponse request(String path, byte[] body, String... params) throws Exception {
		MockHttpServletRequest request = newRequest(body == null ? "GET" : "POST", path, params);
		// For the login in start, clientKey is still null, so this adds the text "null".
		request.addParameter("clientKey", String.valueOf(clientKey));
		// A null body is set for GET requests, and the file upload sends its bytes here.
		request.setContent(body);
		return perform(request);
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
			// execute is true only for a query with a result set, so DELETE returns an empty
			// string.
			if (stmt.execute(sql)) {
				ResultSet rs = stmt.getResultSet();
				while (rs.next()) {
					// Only the first column is kept, rows joined by ";", for example "b;c;d".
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
			// Names before "d" get kind 1 (a, b, c) and the rest kind 2 (d, e, f, g).
			String id = (String) ((Map<?, ?>) data("/data/item/add", "name", name, "kind", name.compareTo("d") < 0 ? "1" : "2")).get("id");
			first = first == null ? id : first;
		}
		// The check relies on consecutive AUTO_INCREMENT keys in this run, so first + 1 is "b".
		assertEquals("b", ((Map<?, ?>) data("/data/item/get", "id", String.valueOf(Integer.parseInt(first) + 1))).get("name"));
		assertEquals(1, data("/data/item/update", "id", first, "name", "a2"));

		// Page 2 with 3 rows per page covers rows 4 to 6, which are d, e and f. The total counts
		// all 7 and arrives as text.
		Map<?, ?> page = json(request("/data/item/page", null, "page", "2", "rows", "3"));
		assertEquals("7", page.get("total"));
		assertEquals("[d, e, f]", ((List<?>) page.get("rows")).stream().map(row -> ((Map<?, ?>) row).get("name")).toList().toString());
		assertEquals(4, data("/data/item/count", "kind", "2"));
		// Grouped by KIND the count is 2, one group for kind 1 and one for kind 2.
		assertEquals(2, data("/data/item/count", "groupBy", "KIND"));

		assertEquals(1, data("/data/item/delete", "id", first));
		// Deleting the first id removes "a2", leaving b through g in key order.
		assertEquals("b;c;d;e;f;g", sql("SELECT NAME FROM EXAMPLE_DATA_ITEM ORDER BY ID"));
	}

	@Test
	public void failedTransactionalServiceLeavesNeitherWrite() throws Exception {
		// The service's exception answers "500", and the query shows neither insert stayed.
		assertEquals("500", json(request("/data/item/addTwice", null, "name", "twice", "kind", "3")).get("code"));
		assertEquals("0", sql("SELECT COUNT(*) FROM EXAMPLE_DATA_ITEM WHERE NAME = 'twice'"));
	}

	@Test
	public void tagKeysFollowTheHighestAndFilesComeBackByteForByte() throws Exception {
		int tag = Integer.parseInt((String) ((Map<?, ?>) data("/data/tag/add", "name", "t")).get("id"));
		// With MAX(ID)+1 keys, the second tag's id is the first plus one.
		assertEquals(String.valueOf(tag + 1), ((Map<?, ?>) data("/data/tag/add", "name", "u")).get("id"));

		byte[] content = new byte[100000];
		// A fixed seed of 8 gives the same 100000 bytes on each run.
		new Random(8).nextBytes(content);
		String id = (String) ((Map<?, ?>) json(request("/data/file/add", content, "name", "random.bin")).get("data")).get("id");
		// A 32-character id is the UUID key.
		assertEquals(32, id.length());
		// The returned bytes must equal the upload exactly.
		assertArrayEquals(content, request("/data/file/get", null, "id", id).getContentAsByteArray());
	}

	@Test
	public void businessWarningGives501() throws Exception {
		assertEquals("501", json(request("/data/warn", null)).get("code"));
	}
}
