package org.elmelin.framework.context;

/**
 * 用于注入类自身代理标识实现接口
 *
 */
public interface SetuBeanSelfProxyAware<T> {
}
