/*
 * Base authorization manager that keeps static, process-wide registries of resources, REST URLs,
 * modules, roles, cache settings and verify settings. The registries are shared by all instances
 * and are mostly synchronized maps or a copy-on-write list, so several threads can read and write
 * them. confirm resolves a requested URL to a resource id and then to the roles allowed on it. It
 * grants access when no roles are defined or when any of the session user's roles matches.
 */
package org.elmelin.framework.authorization;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.elmelin.framework.authorization.bean.SetuAuthModule;
import org.elmelin.framework.authorization.bean.SetuAuthRole;
import org.elmelin.framework.authorization.bean.impl.AuthorizationRestUrl;
import org.elmelin.framework.authorization.bean.impl.SetuResource;
import org.elmelin.framework.authorization.bean.impl.SetuResourceCacheBean;
import org.elmelin.framework.authorization.bean.impl.SetuVerify;
import org.elmelin.framework.exception.AuthException;
import org.elmelin.framework.session.AbStractSetuSession;
import org.elmelin.framework.session.exception.SessionSetuErrorCode;

public abstract class AbstractSetcModulePlatformAuthorizationManager implements PlatformAuthorizationInitializingBean {

    public static Map<String, SetuResource> authResourceMap = Collections.synchronizedMap(new HashMap<String, SetuResource>());
    public static Map<String, String> authResourceIdUrlMap = Collections.synchronizedMap(new HashMap<String, String>());
    public static Map<String, SetuResource> authResourceUrlMap = Collections.synchronizedMap(new HashMap<String, SetuResource>());
    public static List<AuthorizationRestUrl> authRestUrlList = new CopyOnWriteArrayList<AuthorizationRestUrl>();
    public static Map<String, SetuAuthModule> authModuleMap = Collections.synchronizedMap(new HashMap<String, SetuAuthModule>());
    public static Map<String, SetuAuthRole> authRoleMap = Collections.synchronizedMap(new HashMap<String, SetuAuthRole>());

    /**
     * Both maps are keyed by resource id and hold the ids of modules or roles allowed on that
     * resource; confirm reads resRoleMap.
     */
    public static Map<String, List<String>> resModMap = Collections.synchronizedMap(new HashMap<String, List<String>>());
    public static Map<String, List<String>> resRoleMap = Collections.synchronizedMap(new HashMap<String, List<String>>());

    public static Map<String, SetuResourceCacheBean> cacheAbleResMap = Collections.synchronizedMap(new HashMap<String, SetuResourceCacheBean>());
    public static Map<String, SetuResourceCacheBean> evictResMap = Collections.synchronizedMap(new HashMap<String, SetuResourceCacheBean>());
    public static Map<String, SetuVerify> setuVerifieMap = Collections.synchronizedMap(new HashMap<String, SetuVerify>());

    @Override
    public boolean confirm(AbStractSetuSession session, String resource) throws AuthException {
        // A URL with no registered id yields null, which normally finds no role list and so falls
        // into the open-access branch below.
        String resId = authResourceIdUrlMap.get(resource);

        List<String> resRole = resRoleMap.get(resId);
        if (resRole == null || resRole.size() == 0) {
            // 如果为定义访问权限，默认开放访问权限
            return true;
        }
        // A missing user id is checked only after a resource is found to be restricted, so
        // unprotected resources need no logged-in session.
        if (session.getUserId() == null) {
            // 只做session有效性检测
            throw new AuthException(SessionSetuErrorCode.LOGIN_INVALID_SESSION);
        }
        // One matching role is enough to grant access; for example, user roles [a, b] against
        // resource roles [b] returns true at b. With no overlap the method returns false rather
        // than throwing.
        for (String role : session.getUserRole()) {
            if (resRole.contains(role)) {
                return true;
            }
        }
        return false;
    }
}
