/*
 * Logs a session in, then has an AbstractSetuSessionTest subclass validate the client key that
 * login produced. It checks that the bound session has the same user and a session context.
 * setuFilePath points the framework at the other module's configuration before the XML context
 * starts. Logout and the path reset both run in finally blocks, so a failure leaves no logged-in
 * user and no path behind for later tests.
 */
package org.elmelin.framework.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.session.AbStractSetuSession;
import org.elmelin.framework.session.util.SetuSessionUtil;
import org.junit.Test;
import org.springframework.context.support.GenericXmlApplicationContext;

/**
 * A test that extends AbstractSetuSessionTest binds the session that login stored; it runs against
 * Redis on 127.0.0.1:6379 with the framework module's test configuration.
 */
public class AbstractSetuSessionTestTest {

	/**
	 * Relative to the working directory, so it resolves only when the tests run from the 002_test
	 * module directory.
	 */
	static final String CONFIG = "../001_elmelin/src/test/resources/";

	public static class AppSession extends AbStractSetuSession {
		private static final long serialVersionUID = 1L;

		public String getShardingFlag() {
			return null;
		}

		/**
		 * The id comes from the USERID attribute, so setting that attribute is enough to give the
		 * session a user.
		 */
		public String getUserId() {
			return (String) getAttribute(USERID);
		}

		public String getUserName() {
			return null;
		}
	}

	static class SessionTest extends AbstractSetuSessionTest {
		@Override
		public String getApplicationName() {
			return "h12";
		}
	}

	@Test
	public void bindsTheSessionThatLoginStored() throws Exception {
		SetuSystemUtil.setuFilePath = CONFIG + "setuIntegratedConfiguration.xml";
		try (GenericXmlApplicationContext context = new GenericXmlApplicationContext("file:" + CONFIG + "setuSessionTest.xml")) {
			AppSession session = new AppSession();
			session.setAttribute(AbStractSetuSession.USERID, "h12-test-support");
			// Login gives the session the client key that the next step looks up.
			SetuSessionUtil.login(session);
			SessionTest test = new SessionTest();
			try {
				// Finds the stored session by its key and binds it to the test object.
				test.vilidateSession(session.getClientKey());
				assertEquals("h12-test-support", test.getSetuSession().getUserId());
				assertNotNull(test.getSetuSession().sessionContenxt);
			} finally {
				// Logs out by the user id set above.
				SetuSessionUtil.logout("h12-test-support");
			}
		} finally {
			// Reset so later tests do not load this configuration.
			SetuSystemUtil.setuFilePath = null;
		}
	}
}
