package org.elmelin.framework.authorization;

import org.elmelin.framework.exception.AuthException;
import org.elmelin.framework.session.AbStractSetuSession;

/**
 * Implemented by beans that fill authorization lookup data once after construction and answer
 * access checks from it.
 */
public interface PlatformAuthorizationInitializingBean {
    void initAuth();

    boolean confirm(AbStractSetuSession session, String resource) throws AuthException;
}
