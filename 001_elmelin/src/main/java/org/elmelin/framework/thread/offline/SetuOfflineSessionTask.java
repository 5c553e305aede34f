/*
 * An offline task that also holds the creator's session and session context, so the executor can
 * restore them on the worker thread.
 */
package org.elmelin.framework.thread.offline;

import org.elmelin.framework.session.AbStractSetuSession;
import org.elmelin.framework.session.SessionContext;

public class SetuOfflineSessionTask extends SetuOfflineTask {
	private static final long serialVersionUID = 1L;
	protected AbStractSetuSession session;
	protected SessionContext sessionContext;
	public AbStractSetuSession getSession() {
		return session;
	}

	public void setSession(AbStractSetuSession session) {
		this.session = session;
	}
	public SessionContext getSessionContext() {
		return sessionContext;
	}

	public void setSessionContext(SessionContext sessionContext) {
		this.sessionContext = sessionContext;
	}
}
