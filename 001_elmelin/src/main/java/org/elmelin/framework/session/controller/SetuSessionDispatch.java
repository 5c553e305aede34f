/*
 * Holds the configured session subclass, taken from SetuSystemUtil when the class loads, plus
 * prefix and key constants for session handling.
 */
package org.elmelin.framework.session.controller;

import org.elmelin.framework.core.properties.SetuSystemUtil;
import org.elmelin.framework.session.AbStractSetuSession;

public class SetuSessionDispatch {
    
    public static Class<? extends AbStractSetuSession> sessionBeanClazz = (Class<? extends AbStractSetuSession>) SetuSystemUtil.sessionBeanClazz;
    
    public static final String BS_OPEN_API_AUTO_LOGIN = "BOAAL_";

    public static final String SETU_SESSION_KEY = "SETU_SESSION";

}
