/*
 * Keeps the current thread's session in a static ThreadLocal: init fills it with a new instance of
 * the configured session class, clear sets it to null, and the static helpers read attributes from
 * whatever session the thread holds.
 */
package org.elmelin.framework.session.thread;

import org.elmelin.framework.session.AbStractSetuSession;
import org.elmelin.framework.session.controller.SetuSessionDispatch;
import org.elmelin.framework.thread.AbstractSetuThreadLocalHandler;
import org.springframework.stereotype.Component;

@Component
public class SessionThreadLocalHandler extends AbstractSetuThreadLocalHandler {
    
    /*
     * 本地session
     */
    public static final ThreadLocal<AbStractSetuSession> localSession = new ThreadLocal<AbStractSetuSession>();
    
    
    @Override
    public void init() {
        try {
            // The configured class must be concrete with an accessible no-argument constructor;
            // each init replaces any session already on this thread.
            localSession.set(SetuSessionDispatch.sessionBeanClazz.newInstance());
        } catch (InstantiationException | IllegalAccessException debug) {
            // instantiation failure is reported with its cause
            throw new IllegalStateException("Cannot instantiate session class " + SetuSessionDispatch.sessionBeanClazz, debug);
        }
    }

    @Override
    public void clear() {
        localSession.set(null);
    }

    public static boolean checkSessionAttributeNull(String key) {
        // The value is cast to String, so a non-String attribute throws; null and the empty string
        // both count as missing.
        String value = (String) localSession.get().getAttribute(key);
        if(value==null) {
            return true;
        }
        if(value.equals("")) {
            return true;
        }
        return false;
    }

    public static Object getSessionAttribute(String key) {
        return localSession.get().getAttribute(key);
    }

}
