package org.elmelin.framework.authorization;

/**
 * Implemented by beans that fill authorization lookup data once after construction.
 */
public interface PlatformAuthorizationInitializingBean {
    void initAuth();
}
