package org.elmelin.framework.extension.cglibInterceptor;

import net.sf.cglib.proxy.MethodInterceptor;

import org.elmelin.framework.extension.annotation.SetuSpi;

/**
 * Spi extension for cglib interceptor
 * @param <T>
 */
@SetuSpi
public interface SetuCglibInterceptor<T> extends MethodInterceptor {
    /**
     * Return a new cglibInterceptor proxy
     * @param sqlExecutor sqlExecutor
     * @return enhanced proxy of the given instance
     */
    T getInstance(T sqlExecutor);
}
