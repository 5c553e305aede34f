package org.elmelin.example;

import org.elmelin.framework.session.AbStractSetuSession;
import org.elmelin.framework.session.util.SetuAutoLoginExecutor;

/**
 * Fills the session of an open-API caller (an &lt;authority&gt; token) on its first request.
 */
public class ExampleAutoLoginExecutor implements SetuAutoLoginExecutor {

	public void execute(String userId, String domainName, AbStractSetuSession session) {
		ExampleSession exampleSession = (ExampleSession) session;
		exampleSession.setUserId(userId);
		exampleSession.setUserName(domainName + ":" + userId);
		exampleSession.setUserRole(new String[] { "USER" });
	}
}
