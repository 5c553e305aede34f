/*
 * Clears a request's session key in the background. Execute reads the session from the calling
 * thread's thread-local before submission, and run later passes that captured session to the
 * cleanup utility.
 */
package org.elmelin.framework.thread.offline.task;

import org.elmelin.framework.session.AbStractSetuSession;
import org.elmelin.framework.session.thread.SessionThreadLocalHandler;
import org.elmelin.framework.session.util.SetuSessionUtil;
import org.springframework.stereotype.Component;

@Component
public class SetuSessionOffLineTaskExecutor extends AbstractSetuOffLineTaskExecutor {
    AbStractSetuSession session;

    @Override
    public void run() {
        SetuSessionUtil.clearSessionKey(session);
    }

    @Override
    public void execute(String action, Object result, long startTime, long endTime, Exception e) {
        session = SessionThreadLocalHandler.localSession.get();
    }

}
