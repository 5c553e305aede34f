/*
 * Base controller that gives subclasses the session bound to the current thread and its attributes
 * by name; each call reads the thread-local again instead of caching the session.
 */
package org.elmelin.framework.http.controller;

import org.elmelin.framework.core.component.SetuBaseComponent;
import org.elmelin.framework.session.AbStractSetuSession;
import org.elmelin.framework.session.thread.SessionThreadLocalHandler;

public class SetuBaseController extends SetuBaseComponent {
    protected static final String ENCODING = "UTF-8";
    protected static final String CLIENTKEY = "clientKey";

    protected AbStractSetuSession getSession() {
        return SessionThreadLocalHandler.localSession.get();
    }

    protected Object getAttribute(String name) {
        return getSession().getAttribute(name);
    }

    protected void setAttribute(String name, Object value) {
        getSession().setAttribute(name, value);
    }
}
