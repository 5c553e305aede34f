/*
 * Reads and writes attributes of the session held in SessionThreadLocalHandler.localSession; if
 * that holds null, getAttribute and setAttribute throw NullPointerException.
 */
package org.elmelin.framework.context.data;

import org.elmelin.framework.session.AbStractSetuSession;
import org.elmelin.framework.session.thread.SessionThreadLocalHandler;

public class SetuSessionModule extends SetuDataModuleHandler {


	protected AbStractSetuSession getSetuSession(){
		return SessionThreadLocalHandler.localSession.get();
	}

	protected Object getAttribute(String key) {
		return getSetuSession().getAttribute(key);
	}

	protected void setAttribute(String key, Object object) {
		getSetuSession().setAttribute(key,object);
	}

}
