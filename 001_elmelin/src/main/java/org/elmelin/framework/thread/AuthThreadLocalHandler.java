/*
 * Keeps a per-thread SetuResource and SetuAuthResourceHandler; a resource is stored only through
 * setCustomSetuResource, and clear removes both slots so a reused thread starts without them.
 */
package org.elmelin.framework.thread;

import org.elmelin.framework.authorization.bean.SetuAuthResourceHandler;
import org.elmelin.framework.authorization.bean.impl.SetuResource;
import org.springframework.stereotype.Component;

@Component
public class AuthThreadLocalHandler extends AbstractSetuThreadLocalHandler {
    public static final ThreadLocal<SetuResource> LOCAL_RESOURCE = new ThreadLocal<>();
    public static final ThreadLocal<SetuAuthResourceHandler> LOCAL_RESOURCE_HANDLER = new ThreadLocal<>();

    public static void setCustomSetuResource(SetuResource setuResource) {
        LOCAL_RESOURCE.set(setuResource);
    }

    @Override
    public void init() {
    }

    @Override
    public void clear() {
        LOCAL_RESOURCE.remove();
        LOCAL_RESOURCE_HANDLER.remove();
    }

}
