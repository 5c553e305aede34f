package org.elmelin.framework.util;

import java.lang.reflect.Field;

import org.springframework.aop.framework.Advised;
import org.springframework.aop.framework.AdvisedSupport;

/**
 * 获取代理背后的目标对象
 */
public class SetuAopTargetUtil {

	/**
	 * Unwraps Spring JDK and CGLIB proxies, nested ones too; any other object is returned as is.
	 */
	public static Object getTarget(Object proxy) throws Exception {
		if (proxy instanceof Advised) {
			return getTarget(((Advised) proxy).getTargetSource().getTarget());
		}
		return proxy;
	}

	/**
	 * Target of a CGLIB proxy whose callback keeps an AdvisedSupport in a field "advised": Spring's
	 * and EntityWithCglibProxy's. Any other object is returned as is.
	 */
	public static Object getCglibProxyTargetObject(Object proxy) {
		try {
			Field callback = proxy.getClass().getDeclaredField("CGLIB$CALLBACK_0");
			callback.setAccessible(true);
			Object interceptor = callback.get(proxy);
			Field advised = interceptor.getClass().getDeclaredField("advised");
			advised.setAccessible(true);
			return ((AdvisedSupport) advised.get(interceptor)).getTargetSource().getTarget();
		} catch (Exception e) {
			return proxy;
		}
	}
}
