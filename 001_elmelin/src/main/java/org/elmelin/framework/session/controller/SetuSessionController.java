/*
 * Base for controllers that read and write attributes of the current thread's session in
 * SessionThreadLocalHandler; each call fetches the session afresh, so the thread-local must
 * already hold a session, as init provides.
 */
package org.elmelin.framework.session.controller;

import org.elmelin.framework.core.component.SetuBaseComponent;
import org.elmelin.framework.session.AbStractSetuSession;
import org.elmelin.framework.session.thread.SessionThreadLocalHandler;

public class SetuSessionController extends SetuBaseComponent {
    
    protected AbStractSetuSession getSetuSession() {
        return SessionThreadLocalHandler.localSession.get();
    }
    
    protected Object getAttribute(String key) {
        AbStractSetuSession session = getSetuSession();
        return session.getAttribute(key);
    }
    
    protected void setAttribute(String key,Object object) {
        AbStractSetuSession session = getSetuSession();
        session.setAttribute(key,object);
    }

}
