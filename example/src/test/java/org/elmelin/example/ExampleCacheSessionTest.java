/*
 * Posts requests through the shared boot and looks straight into the Redis caches to check what
 * the example's wiring stores. login returns a clientKey, and call sends it as a cookie. Tests
 * inspect EXAMPLE_CACHE and the SETU-DEBUG cache, and delete or evict their own entries. stop logs
 * out every user they use, so sessions do not outlive the class.
 */
package org.elmelin.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import javax.servlet.http.Cookie;

import org.elmelin.framework.cache.console.CacheApplicationUtils;
import org.elmelin.framework.cache.redis.RediscacheCache;
import org.elmelin.framework.session.util.SetuSessionUtil;
import org.elmelin.framework.utils.encrypt.ShiftEncryptUtil;
import org.junit.AfterClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * What the example wires itself for caches and sessions (its @Cacheable service and shard handler,
 * the filter's cookie clientKey on the SETU-DEBUG page, the ADMIN template URL), booted as
 * AbstractExampleTest does.
 */
public class ExampleCacheSessionTest extends AbstractExampleTest {

	@AfterClass
	public static void stop() {
		for (String userId : new String[] { "h1112-cache", "h1112-cache2", "h1112-debug", "h1112-user", "admin" }) {
			SetuSessionUtil.logout(userId);
		}
	}

	/**
	 * One request as the container runs it; the clientKey goes in a cookie.
	 */
	private String call(String path, String clientKey, String... params) throws Exception {
		MockHttpServletRequest request = newRequest("POST", path, params);
		// With no clientKey, no cookie is sent, as the login request needs.
		if (clientKey != null) {
			request.setCookies(new Cookie("clientKey", clientKey));
		}
		return perform(request).getContentAsString();
	}

	private Map<?, ?> json(String path, String clientKey, String... params) throws Exception {
		return new ObjectMapper().readValue(call(path, clientKey, params), Map.class);
	}

	private String login(String userId) throws Exception {
		return (String) ((Map<?, ?>) json("/login", null, "userId", userId).get("data")).get("clientKey");
	}

	@Test
	public void cacheableValueComesFromRedisUntilEvictedAndShardsPerUser() throws Exception {
		String clientKey = login("h1112-cache");
		RediscacheCache cache = (RediscacheCache) CacheApplicationUtils.getRediscacheCacheManager().getCache("EXAMPLE_CACHE");
		// The first evict makes find start from a miss even if an earlier run left the entry.
		json("/cache/evict", clientKey, "id", "h1112-id");
		Object first = json("/cache/find", clientKey, "id", "h1112-id").get("data");
		// An equal answer means the value came from Redis, because a second run of find would
		// raise its counter and change the text.
		assertEquals(first, json("/cache/find", clientKey, "id", "h1112-id").get("data"));
		// The entry's key is the plain id.
		assertTrue(cache.exists("h1112-id"));
		json("/cache/evict", clientKey, "id", "h1112-id");
		assertFalse(cache.exists("h1112-id"));
		// After the evict, find runs again and its counter makes a new text, for example "h1112-id
		// #2" after "h1112-id #1".
		assertNotEquals(first, json("/cache/find", clientKey, "id", "h1112-id").get("data"));
		// The final evict leaves no entry behind for later runs.
		json("/cache/evict", clientKey, "id", "h1112-id");

		json("/cache/mine", clientKey);
		json("/cache/mine", login("h1112-cache2"));
		// The shard flag in the key becomes "_S_" plus the user id, so the two users hold two
		// separate entries.
		assertTrue(cache.exists("mineAPPEND_SHARDFLAG_S_h1112-cache"));
		assertTrue(cache.exists("mineAPPEND_SHARDFLAG_S_h1112-cache2"));
		cache.delete("mineAPPEND_SHARDFLAG_S_h1112-cache");
		cache.delete("mineAPPEND_SHARDFLAG_S_h1112-cache2");
	}

	/**
	 * The page's forms post only the password and the action: the clientKey comes in the cookie.
	 */
	@Test
	public void debugPageTakesTheClientKeyFromTheCookie() throws Exception {
		String clientKey = login("h1112-debug");
		RediscacheCache debug = CacheApplicationUtils.getSetuDebugRediscacheCache();
		// A correct password with bind starts debugging for this clientKey, and the next request
		// is recorded.
		call("/SETU-DEBUG", clientKey, "password", "CHANGE_ME_PASSWORD", "bind", "true");
		call("/session/me", clientKey);
		// The refresh page lists the URL of the request made while bound.
		assertTrue(call("/SETU-DEBUG", clientKey, "password", "CHANGE_ME_PASSWORD", "refresh", "true").contains("/example/session/me"));
		call("/SETU-DEBUG", clientKey, "password", "wrong");
		// After a post with a wrong password, no debug entry exists under the encoded clientKey.
		assertFalse(debug.exists(ShiftEncryptUtil.encode(clientKey)));
		// Without the cookie the page is refused with -202.
		assertEquals(-202, json("/SETU-DEBUG", null, "password", "CHANGE_ME_PASSWORD").get("code"));
	}

	@Test
	public void adminTemplateUrlNeedsTheAdminRole() throws Exception {
		String clientKey = login("h1112-user");
		// The plain user is refused with -403, while admin's logout of that user succeeds.
		assertEquals(-403, json("/session/admin/h1112-user/logout", clientKey).get("code"));
		assertEquals("200", json("/session/admin/h1112-user/logout", login("admin")).get("code"));
		// The user's own clientKey is now refused with -202, since its session was logged out.
		assertEquals(-202, json("/session/me", clientKey).get("code"));
	}
}
